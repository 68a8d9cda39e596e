package t3.eldanex.gui.chatGPT.context;

import java.util.List;
import java.util.Set;

import app.eldanex.gui.AppWindow;
import app.utils.connman.ConnectionManager;

/** Looks through the open connections of the main window. */
final class ConnectionFinder {
	/** The server's own databases, where code from an answer does not open. */
	private static final Set<String> RESERVED = Set.of("admin", "config", "local");

	private final List<ConnectionManager> connections;

	ConnectionFinder(AppWindow appWindow) {
		this.connections = appWindow == null ? List.of() : appWindow.getConnectionTree().getOpenConnections();
	}

	boolean hasActiveConnections() {
		return !connections.isEmpty();
	}

	/** The first open connection, and database on it, that holds the collection; null when none does. */
	ConnectionTarget findByCollection(CollectionName collection) {
		for (ConnectionManager connection : connections)
			for (String database : connection.getDatabaseNames())
				if (!RESERVED.contains(database) && connection.listCollectionNames(database, true).contains(collection.value()))
					return new ConnectionTarget(connection, database);
		return null;
	}

	/** The first open connection, on its first database of the user's ("test" when it has none); null when none is open. */
	ConnectionTarget firstActive() {
		if (connections.isEmpty())
			return null;
		ConnectionManager connection = connections.get(0);
		return new ConnectionTarget(connection,
				connection.getDatabaseNames().stream().filter(name -> !RESERVED.contains(name)).findFirst().orElse("test"));
	}

	/** The open connection of the id; null when it is not open. */
	ConnectionManager byId(String id) {
		return connections.stream().filter(connection -> connection.getId().equals(id)).findFirst().orElse(null);
	}
}
