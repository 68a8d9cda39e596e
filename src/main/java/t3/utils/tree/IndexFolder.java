/*
 * Keeps the index entries of one table under a folder node. The entries sit in a list that the
 * folder's own lock guards. loadIndexes refills that list from the connection by index name.
 * getName labels the folder from the entry count.
 */
package t3.utils.tree;

import java.util.ArrayList;
import java.util.List;

import app.utils.connman.ConnectionManager;

/**
 * Folder node listing the indexes of a table.
 *
 */
public class IndexFolder extends AbstractTreeNode {

	/**
	 * Changed only through the synchronized methods below. getEntries hands out this same list,
	 * not a copy.
	 */
	private final List<IndexEntryNode> children = new ArrayList<>();
	private final TableNode parent;

	public IndexFolder(TableNode parent) {
		this.parent = parent;
	}

	@Override
	public TreeNode getParent() {
		return parent;
	}

	@Override
	public String getName() {
		final String label = "Indexes";
		// getSystemFlagValue may return a Boolean, and Boolean.TRUE.equals treats null as false. A
		// system table, or a name like "system.buckets.x", with no entries shows "Indexes (0)".
		// Any other empty folder shows "Indexes (...)". With 3 entries both cases show "Indexes
		// (3)".
		if ((Boolean.TRUE.equals(parent.getSystemFlagValue()) ||
				parent.getName().startsWith("system.buckets.")) && getIndexCount() == 0) {
			return label + " (0)";
		}
		
		if (getIndexCount() > 0) {
			return label + " (" + getIndexCount() + ")";
		}
		return label + " (...)";
	}
	
	@Override
	public SchemaNode getSchema() {
		return parent.getSchema();
	}
	
	public void loadIndexes() {
		// Cleared before the null checks, so a missing connection or a null name list leaves the
		// folder empty rather than stale.
		clear();
		ConnectionManager conn = getConnection();
		if (null == conn)
			return;
		
		List<String> result = conn.listIndexNames(parent.getDatabaseName(), parent.getName(), isSystemFlag());
		if(result == null)
			return;
		
		for (String name : result)
			new IndexEntryNode(new IndexInfo(name), this);
	}

	public boolean isSystemFlag() {
		return parent.isSystemFlag();
	}

	public TableNode getTable() {
		return parent;
	}

	public List<IndexEntryNode> getEntries() {
		return children;
	}

	public synchronized void addIndex(IndexEntryNode entry) {
		children.add(entry);
	}
	
	public synchronized void addLoadingPlaceholder() {
		IndexEntryNode entry = (new IndexEntryNode(new IndexInfo("Loading..."), this));
		entry.setPlaceholder(true);
	}
	
	public synchronized void removeIndex(IndexEntryNode entry) {
		children.remove(entry);
	}

	public synchronized int getIndexCount() {
		return children.size();
	}

	public synchronized void clear() {
		children.clear();
	}
}
