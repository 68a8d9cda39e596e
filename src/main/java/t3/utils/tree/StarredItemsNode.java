package t3.utils.tree;

/** The entry of starred items, shown first in the tree. */
public class StarredItemsNode extends AbstractTreeNode {

	@Override
	public TreeNode getParent() {
		return null;
	}

	@Override
	public String getName() {
		return "Starred Items";
	}
}
