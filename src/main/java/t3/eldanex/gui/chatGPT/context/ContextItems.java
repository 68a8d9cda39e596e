package t3.eldanex.gui.chatGPT.context;

import app.utils.connman.ConnectionManager;

/** The sources the context picker takes its items from. */
final class ContextItems {
	private ContextItems() {
	}

	/** An open connection whose collections the picker lists, with the id and name its items keep. */
	static final class ConnectionEntry {
		private final ConnectionManager connection;
		private final String connectionId;
		private final String connectionName;

		ConnectionEntry(ConnectionManager connection, String connectionId, String connectionName) {
			this.connection = connection;
			this.connectionId = connectionId;
			this.connectionName = connectionName;
		}

		ConnectionManager getConnection() {
			return connection;
		}

		String getConnectionId() {
			return connectionId;
		}

		String getConnectionName() {
			return connectionName;
		}
	}
}
