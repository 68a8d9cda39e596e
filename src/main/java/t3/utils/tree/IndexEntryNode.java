/*
 * Shows one index in its collection's index folder. Its label is the index name, followed by the
 * key document as JSON when the keys are known.
 */
package t3.utils.tree;

/** An index in its collection's index folder; building one adds it to the folder. */
public class IndexEntryNode extends AbstractTreeNode {

	private final IndexInfo info;
	private final IndexFolder folder;
	private boolean placeholder;

	public IndexEntryNode(IndexInfo info, IndexFolder folder) {
		this.info = info;
		this.folder = folder;
		// The constructor hands the entry to its folder, so building an entry is enough to place
		// it there.
		folder.addIndex(this);
	}

	public IndexInfo getInfo() {
		return info;
	}

	@Override
	public TreeNode getParent() {
		return folder;
	}

	@Override
	public String getName() {
		return info.getKeys() == null ? info.getName() : info.getName() + "  " + info.getKeys().toJson();
	}

	public boolean isPlaceholder() {
		return placeholder;
	}

	public void setPlaceholder(boolean placeholder) {
		this.placeholder = placeholder;
	}
}
