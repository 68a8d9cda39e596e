package t3.utils.tree;

import java.util.List;

import app.utils.connman.ConnectionManager;
import t3.utils.nodes.TreeNodeData;

/** A tree element that finds its database and connection through its parents. */
public abstract class AbstractTreeNode implements TreeNode {

	private static final Source NO_SOURCE = List::of;
	private Source source;

	/** Sets the source of a top-level element; the elements below it share their parent's. */
	public void setSource(Source source) {
		this.source = source;
	}

	@Override
	public Source getSource() {
		if (source != null)
			return source;
		return getParent() == null ? NO_SOURCE : getParent().getSource();
	}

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
