package app.eldanex.gui;

import t3.utils.connections.Connection;

/**
 * Named Connection class.
 */
class NamedConnection {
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
}
