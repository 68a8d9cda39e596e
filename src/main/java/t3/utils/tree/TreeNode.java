package t3.utils.tree;

import app.utils.connman.ConnectionManager;

/** An element of the connection tree. */
public interface TreeNode {

	TreeNode getParent();

	String getName();

	/** The database node this element lies in, or null above the databases. */
	SchemaNode getSchema();

	/** The connection this element belongs to, or null while it is not connected. */
	ConnectionManager getConnection();
}
