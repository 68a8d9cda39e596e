/*
 * Fills a database's Collections folder from the connection's cached collection names, with one
 * TableNode per name.
 */
package t3.utils.tree.nodes;

import java.util.List;

import t3.utils.tree.TableNode;
import t3.utils.tree.SchemaNode;

/** The collections of a database, without views and system collections. */
public class CollectionsNode extends DatabaseModel<TableNode> {

	public CollectionsNode(SchemaNode schema) {
		super(schema, "Collections");
	}

	@Override
	protected List<String> listNames() {
		return getConnection().getCachedCollections(getDatabaseName());
	}

	@Override
	protected TableNode newItem(String name) {
		// false marks these as ordinary collections, unlike the TableNodes that
		// SystemCollectionsNode builds with true.
		return new TableNode(this, name, false);
	}
}
