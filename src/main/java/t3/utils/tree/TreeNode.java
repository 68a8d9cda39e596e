package t3.utils.tree;

import app.utils.connman.ConnectionManager;
import t3.utils.nodes.TreeNodeData;

/** An element of the connection tree. */
public interface TreeNode extends TreeNodeData {

	TreeNode getParent();

	String getName();

	/** The database node this element lies in, or null above the databases. */
	SchemaNode getSchema();

	/** The connection this element belongs to, or null while it is not connected. */
	ConnectionManager getConnection();
}
