package t3.utils.tree;

/** A GridFS bucket: the pair of collections name.files and name.chunks. */
public class BucketNode extends SchemaItemNode {

	public BucketNode(TreeNode parent, String name) {
		super(parent, name);
	}
}
