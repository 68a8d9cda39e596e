package t3.utils.tree;

import java.util.List;
import java.util.Optional;

/** A collection; its child is the folder of its indexes. */
public class TableNode extends SchemaItemNode {

	private final boolean system;
	private final IndexFolder indexFolder = new IndexFolder(this);

	public TableNode(TreeNode parent, String name, boolean system) {
		super(parent, name);
		this.system = system;
	}

	public IndexFolder getIndexFolder() {
		return indexFolder;
	}

	/** A further child shown after the index folder; collections have none. */
	public Optional<TreeNode> getOptionalChild() {
		return Optional.empty();
	}

	public boolean isSystemFlag() {
		return system;
	}

	public Boolean getSystemFlagValue() {
		return system;
	}

	/** Whether the index folder holds the indexes the connection has listed. */
	public boolean isIndexesLoaded() {
		if (getConnection() == null)
			return false;
		List<IndexInfo> cached = getConnection().getCachedIndexes(getDatabaseName(), getName(), system);
		return cached != null && cached.size() == indexFolder.getIndexCount();
	}
}
