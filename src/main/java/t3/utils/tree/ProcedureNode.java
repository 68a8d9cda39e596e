package t3.utils.tree;

/** A stored function of a database (a document of system.js). */
public class ProcedureNode extends SchemaItemNode {

	public ProcedureNode(TreeNode parent, String name) {
		super(parent, name);
	}
}
