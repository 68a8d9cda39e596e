package app.eldanex.gui;

import t3.utils.connections.Connection;

/**
 * Named Connection class: an open connection of the connection tree under the name it is shown by,
 * as the items of the tree's nodes' source.
 */
class NamedConnection implements t3.utils.connman.model.ServerConnection {
	/**
	 * The Connection.
	 */
	final Connection connection;
	/**
	 * The name of the connection.
	 */
	final String name;

	/**
	 * Named Connection constructor.
	 *
	 * @param c the Connection.
	 * @param s the name of the connection.
	 */
	NamedConnection(Connection c, String s) {
		// Both fields are final, so the name and connection stay paired once built; neither is
		// checked for null.
		connection = c;
		name = s;
	}

	@Override
	public String getName() {
		return name;
	}
}
