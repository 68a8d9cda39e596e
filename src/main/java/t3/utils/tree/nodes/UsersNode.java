package t3.utils.tree.nodes;

import java.util.List;

import t3.utils.tree.SchemaItemNode;
import t3.utils.tree.SchemaNode;

/** The users of a database, from the server's usersInfo command. */
public class UsersNode extends DatabaseModel<SchemaItemNode> {

	public UsersNode(SchemaNode schema) {
		super(schema, "Users");
	}

	@Override
	protected List<String> listNames() {
		return getConnection().listUserNames(getDatabaseName());
	}

	@Override
	protected SchemaItemNode newItem(String name) {
		return new SchemaItemNode(this, name);
	}
}
