package t3.utils.tree;

import app.utils.connman.ConnectionManager;

/** A tree element that finds its database and connection through its parents. */
public abstract class AbstractTreeNode implements TreeNode {

	@Override
	public SchemaNode getSchema() {
		return getParent() == null ? null : getParent().getSchema();
	}

	@Override
	public ConnectionManager getConnection() {
		return getParent() == null ? null : getParent().getConnection();
	}

	/** The name of the database this element lies in. */
	public String getDatabaseName() {
		return getSchema() == null ? null : getSchema().getName();
	}

	@Override
	public String toString() {
		return getName();
	}
}
