package t3.utils.tree;

/** A view of a database. */
public class ViewNode extends SchemaItemNode {

	public ViewNode(TreeNode parent, String name) {
		super(parent, name);
	}
}
