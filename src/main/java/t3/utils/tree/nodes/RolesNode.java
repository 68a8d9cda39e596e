package t3.utils.tree.nodes;

import java.util.List;

import t3.utils.tree.SchemaItemNode;
import t3.utils.tree.SchemaNode;

/** The roles defined in a database, from the server's rolesInfo command. */
public class RolesNode extends DatabaseModel<SchemaItemNode> {

	public RolesNode(SchemaNode schema) {
		super(schema, "Roles");
	}

	@Override
	protected List<String> listNames() {
		return getConnection().listRoleNames(getDatabaseName());
	}

	@Override
	protected SchemaItemNode newItem(String name) {
		return new SchemaItemNode(this, name);
	}
}
