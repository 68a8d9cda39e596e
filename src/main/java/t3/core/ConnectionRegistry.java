package t3.core;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.utils.connman.ConnectionEntry;
import app.utils.connman.ConnectionManager;

/** The connections open now, registered when they connect and removed when they close. */
public class ConnectionRegistry {

	private static final ConnectionRegistry INSTANCE = new ConnectionRegistry();

	private final List<ConnectionManager> open = new CopyOnWriteArrayList<>();

	public static ConnectionRegistry getInstance() {
		return INSTANCE;
	}

	public void register(ConnectionManager manager) {
		open.add(manager);
	}

	public void unregister(ConnectionManager manager) {
		open.remove(manager);
	}

	public List<ConnectionManager> getManagers() {
		return new ArrayList<>(open);
	}

	/** The saved connections that are open now. */
	public List<ConnectionEntry> getConnections() {
		List<ConnectionEntry> entries = new ArrayList<>();
		for (ConnectionManager manager : open)
			entries.add(manager.getConnectionInfo());
		return entries;
	}
}
