package t3.utils.tree;

import java.util.List;

/** A node that groups children of its own choosing under a connection. */
public abstract class GroupNode extends AbstractTreeNode {

	public abstract List<? extends TreeNode> getGroupChildren();
}
