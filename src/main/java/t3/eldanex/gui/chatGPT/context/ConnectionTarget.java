package t3.eldanex.gui.chatGPT.context;

import app.utils.connman.ConnectionManager;

/** An open connection, and the database on it, that a piece of code opens on. */
final class ConnectionTarget {
	/** The name of a database. */
	record DatabaseName(String value) {
	}

	private final ConnectionManager connection;
	private final DatabaseName database;

	ConnectionTarget(ConnectionManager connection, String database) {
		this.connection = connection;
		this.database = new DatabaseName(database);
	}

	ConnectionManager getConnection() {
		return connection;
	}

	DatabaseName getDatabase() {
		return database;
	}
}
