package app.utils.connman;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import t3.shared.SharedResource;

/**
 * The settings of an open connection as named properties (name, host, port, user, auth database),
 * with the display labels the tree and dialogs show for them.
 */
public class ConnectionConfig {

	private static final Map<String, String> LABELS = new LinkedHashMap<>();
	static {
		LABELS.put("name", "Name");
		LABELS.put("host", "Host");
		LABELS.put("port", "Port");
		LABELS.put("user", "User");
		LABELS.put("authDatabase", "Auth database");
	}

	private final Map<String, String> properties = new LinkedHashMap<>();

	public ConnectionConfig(ConnectionEntry entry) {
		properties.put("name", entry.getName());
		properties.put("host", entry.getHost());
		properties.put("port", String.valueOf(entry.getPort()));
		properties.put("user", entry.getUser());
		properties.put("authDatabase", entry.getAuthDatabase());
	}

	public String getProperty(String key) {
		return properties.get(key);
	}

	public List<String> getPropertyKeys() {
		return new ArrayList<>(properties.keySet());
	}

	/** The label of a property key; for the connection's own name, the name with its address. */
	public static String label(ConnectionConfig c, String key) {
		if (c != null && key != null && key.equals(c.getProperty("name")))
			return key + "  " + c.getProperty("host") + ":" + c.getProperty("port");
		return LABELS.getOrDefault(key, key);
	}

	/** "Label: value" for a property of the connection. */
	public static String pairLabel(ConnectionConfig c, String key, String value) {
		return label(c, key) + ": " + value;
	}

	/** The label of a shared resource: the key within the resource's name. */
	public static String resourceLabel(SharedResource sr, String key) {
		return sr == null ? key : key + "  (" + sr.getName() + ")";
	}

	public static String resourcePairLabel(SharedResource sr, String key, String value) {
		return resourceLabel(sr, key) + ": " + value;
	}
}
