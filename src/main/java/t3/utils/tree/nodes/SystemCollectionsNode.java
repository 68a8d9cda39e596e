/*
 * Fills a database's System Collections folder from the connection's cached system collection
 * names, with one TableNode per name.
 */
package t3.utils.tree.nodes;

import java.util.List;

import t3.utils.tree.TableNode;
import t3.utils.tree.SchemaNode;

/** The system collections (system.*) of a database. */
public class SystemCollectionsNode extends DatabaseModel<TableNode> {

	public SystemCollectionsNode(SchemaNode schema) {
		super(schema, "System Collections");
	}

	@Override
	protected List<String> listNames() {
		return getConnection().getCachedSystemCollections(getDatabaseName());
	}

	@Override
	protected TableNode newItem(String name) {
		// true sets the TableNode's system flag, which TableNode passes on when it looks up the
		// collection's cached indexes.
		return new TableNode(this, name, true);
	}
}
