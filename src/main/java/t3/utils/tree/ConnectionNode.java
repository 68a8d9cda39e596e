package t3.utils.tree;

import app.utils.connman.ConnectionManager;

/** A tree element standing for one connection. */
public abstract class ConnectionNode extends AbstractTreeNode {

	/** The open connection, or null while it is not connected. */
	public abstract ConnectionManager getConnectionManager();
}
