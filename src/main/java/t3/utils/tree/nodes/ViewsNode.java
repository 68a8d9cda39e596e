/*
 * Fills a database's Views folder from the connection's cached view names, with one ViewNode per
 * name, each parented by this folder.
 */
package t3.utils.tree.nodes;

import java.util.List;

import t3.utils.tree.ViewNode;
import t3.utils.tree.SchemaNode;

/** The views of a database. */
public class ViewsNode extends DatabaseModel<ViewNode> {

	public ViewsNode(SchemaNode schema) {
		super(schema, "Views");
	}

	@Override
	protected List<String> listNames() {
		return getConnection().getCachedViews(getDatabaseName());
	}

	@Override
	protected ViewNode newItem(String name) {
		return new ViewNode(this, name);
	}
}
