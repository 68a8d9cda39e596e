package app.utils.connman;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import t3.core.ConnectionRegistry;
import t3.utils.ResourcePaths;
import t3.utils.SettingsStore;

/** The saved connections, kept in the settings folder in the order the user made them. */
public class ServerRegistry {

	static final String FILE_NAME = "connections.properties";
	private static ServerRegistry instance;

	private final List<ConnectionEntry> connections = new ArrayList<>();

	public static synchronized ServerRegistry getInstance() {
		if (instance == null) {
			instance = new ServerRegistry();
			instance.load();
		}
		return instance;
	}

	private static Path file() {
		return ResourcePaths.resolveSettingsFile(FILE_NAME);
	}

	/** Reads the saved connections again from the settings folder. */
	public synchronized void load() {
		connections.clear();
		Map<String, String> map = SettingsStore.getInstance().load(file());
		for (int i = 0; map.containsKey("connection." + i + ".id"); i++) {
			String p = "connection." + i + ".";
			ConnectionEntry entry = new ConnectionEntry();
			entry.setId(map.get(p + "id"));
			entry.setName(map.get(p + "name"));
			entry.setHost(map.get(p + "host"));
			entry.setPort(Integer.parseInt(map.get(p + "port")));
			entry.setUser(map.get(p + "user"));
			entry.setPassword(map.get(p + "password"));
			entry.setAuthDatabase(map.get(p + "authDatabase"));
			connections.add(entry);
		}
	}

	/** Writes the saved connections to the settings folder. */
	public synchronized void save() {
		Map<String, String> map = new HashMap<>();
		for (int i = 0; i < connections.size(); i++) {
			String p = "connection." + i + ".";
			ConnectionEntry entry = connections.get(i);
			map.put(p + "id", entry.getId());
			map.put(p + "name", entry.getName());
			map.put(p + "host", entry.getHost());
			map.put(p + "port", String.valueOf(entry.getPort()));
			map.put(p + "user", entry.getUser());
			map.put(p + "password", entry.getPassword());
			map.put(p + "authDatabase", entry.getAuthDatabase());
		}
		SettingsStore.getInstance().save(file(), map);
	}

	public synchronized List<ConnectionEntry> getConnections() {
		return new ArrayList<>(connections);
	}

	public synchronized void add(ConnectionEntry entry) {
		connections.add(entry);
		save();
	}

	public synchronized void remove(ConnectionEntry entry) {
		connections.removeIf(saved -> saved.getId().equals(entry.getId()));
		save();
	}

	public synchronized ConnectionInfo findById(String id) {
		for (ConnectionEntry entry : connections)
			if (entry.getId().equals(id))
				return entry;
		return null;
	}

	/** The saved connection whose tree entry has this id ({@link ConnectionManager#getItemInfo()}), or null. */
	public synchronized ConnectionInfo findById(java.util.UUID id) {
		for (ConnectionEntry entry : connections)
			if (java.util.UUID.nameUUIDFromBytes(entry.getId().getBytes()).equals(id))
				return entry;
		return null;
	}

	/** Whether the connection of this item id ({@link ConnectionManager#getItemInfo()}) is open now. */
	public boolean isConnected(java.util.UUID id) {
		for (ConnectionManager manager : ConnectionRegistry.getInstance().getManagers())
			if (manager.getItemInfo().getId().equals(id))
				return true;
		return false;
	}

	/** Whether the saved connection with this id is open now. */
	public boolean isConnected(String id) {
		for (ConnectionManager manager : ConnectionRegistry.getInstance().getManagers())
			if (manager.getId().equals(id))
				return true;
		return false;
	}
}
