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
	 * @param connection the Connection.
	 * @param name the name of the connection.
	 */
	NamedConnection(Connection connection, String name) {
		// Both fields are final, so the name and connection stay paired once built; neither is
		// checked for null.
		this.connection = connection;
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}
}
