/*
 * Keeps the proxy host, port, user and password in one settings file through a single lazily
 * created instance; setProxy writes all four keys in one save.
 */
package t3.utils.layout.stores;

import java.util.LinkedHashMap;
import java.util.Map;

/** The proxy the program's web requests go through, kept in "proxy.settings" in the settings folder. */
public class ProxySettingsStore extends SettingsFileStore {

	public static final String HOST = "host", PORT = "port", USER = "user", PASSWORD = "password";

	private static ProxySettingsStore instance;

	private ProxySettingsStore() {
		super("proxy.settings");
	}

	public static synchronized ProxySettingsStore getInstance() {
		if (instance == null)
			instance = new ProxySettingsStore();
		return instance;
	}

	public void setProxy(String host, String port, String user, String password) {
		Map<String, String> values = new LinkedHashMap<>();
		// Host, port and user are trimmed, but the password is stored as given, so its leading or
		// trailing spaces stay part of it.
		values.put(HOST, host.trim());
		values.put(PORT, port.trim());
		values.put(USER, user.trim());
		values.put(PASSWORD, password);
		save(values);
	}
}
