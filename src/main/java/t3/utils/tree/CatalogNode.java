package t3.utils.tree;

import app.utils.connman.ItemInfo;

/** An entry of a connection folder that is not an open connection. */
public class CatalogNode extends AbstractTreeNode {

	private final ItemInfo info;

	public CatalogNode(ItemInfo info) {
		this.info = info;
	}

	@Override
	public TreeNode getParent() {
		return null;
	}

	@Override
	public String getName() {
		return info.getName();
	}
}
