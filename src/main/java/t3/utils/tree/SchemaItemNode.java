package t3.utils.tree;

/** An item listed in one of a database's folders: a collection, view, bucket, function, user or role. */
public class SchemaItemNode extends AbstractTreeNode {

	private final TreeNode parent;
	private final String name;

	public SchemaItemNode(TreeNode parent, String name) {
		this.parent = parent;
		this.name = name;
	}

	@Override
	public TreeNode getParent() {
		return parent;
	}

	@Override
	public String getName() {
		return name;
	}
}
