package t3.utils.tree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.utils.connman.ConnectionEntry;
import app.utils.connman.ConnectionManager;

/**
 * A saved connection at the top of the tree; once connected, its children are the server's
 * databases.
 */
public class DatabaseNode extends ConnectionNode {

	private ConnectionEntry entry;
	private ConnectionManager connection;
	private List<SchemaNode> schemas = Collections.emptyList();

	public DatabaseNode(ConnectionEntry entry) {
		this.entry = entry;
	}

	public ConnectionEntry getEntry() {
		return entry;
	}

	/** Points the node at the saved connection as read again from the settings. */
	public void setEntry(ConnectionEntry entry) {
		this.entry = entry;
	}

	@Override
	public TreeNode getParent() {
		return null;
	}

	@Override
	public String getName() {
		return entry.getName();
	}

	@Override
	public ConnectionManager getConnection() {
		return connection;
	}

	@Override
	public ConnectionManager getConnectionManager() {
		return connection;
	}

	/** Sets the open connection (null when closed) and builds the database nodes from its list. */
	public void setConnection(ConnectionManager connection) {
		this.connection = connection;
		reloadSchemas();
	}

	/** Builds the database nodes again from the connection's database list. */
	public void reloadSchemas() {
		List<SchemaNode> list = new ArrayList<>();
		if (connection != null && connection.getDatabaseNames() != null)
			for (String name : connection.getDatabaseNames())
				list.add(new SchemaNode(this, name));
		schemas = list;
	}

	public List<SchemaNode> getSchemas() {
		return schemas;
	}

	/** The custom grouping node shown first under the connection; this tree has none. */
	public GroupNode getCatalogGroup() {
		return null;
	}
}
