package t3.utils.tree.nodes;

import java.util.List;

import t3.utils.tree.ProcedureNode;
import t3.utils.tree.SchemaNode;

/** The stored functions (system.js) of a database, asked of the server when loaded. */
public class FunctionsNode extends DatabaseModel<ProcedureNode> {

	public FunctionsNode(SchemaNode schema) {
		super(schema, "Functions");
	}

	@Override
	protected List<String> listNames() {
		return getConnection().listFunctionNames(getDatabaseName());
	}

	@Override
	protected ProcedureNode newItem(String name) {
		return new ProcedureNode(this, name);
	}
}
