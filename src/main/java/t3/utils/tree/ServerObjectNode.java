/*
 * Bundles a connection, a database name, an object name and a list of tree nodes, set once in the
 * constructor and read back through getters. The list is stored and returned as the same reference
 * that was passed in.
 */
package t3.utils.tree;

import java.util.List;

import app.utils.connman.ConnectionManager;

/**
 * Holds a connection, a database name, an object name and its entries.
 *
 */
public class ServerObjectNode {
	
	ConnectionManager connection;
	String databaseName;
	String objectName;
	/**
	 * The wildcard accepts a list of any TreeNode subtype.
	 */
	List<? extends TreeNode> children;
	
	public ServerObjectNode(
			ConnectionManager connection,
			String databaseName,
			String objectName,
			List<? extends TreeNode> children) {
		this.connection = connection;
		this.databaseName = databaseName;
		this.objectName = objectName;
		this.children = children;
	}

	public ConnectionManager getConnection() {
		return this.connection;
	}
	
	public String getDatabaseName() {
		return this.databaseName;
	}
	
	public String getObjectName() {
		return this.objectName;
	}
	
	public List<? extends TreeNode> getEntries() {
		return this.children;
	}
}
