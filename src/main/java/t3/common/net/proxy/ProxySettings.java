package t3.common.net.proxy;

import java.net.InetSocketAddress;

import com.azure.core.http.ProxyOptions;

import t3.utils.layout.stores.ProxySettingsStore;

/** The proxy saved in Preferences > Proxy, read when created. */
public class ProxySettings {

	private final String host;
	private final String port;
	private final String user;
	private final String password;

	public ProxySettings() {
		ProxySettingsStore store = ProxySettingsStore.getInstance();
		host = store.get(ProxySettingsStore.HOST);
		port = store.get(ProxySettingsStore.PORT);
		user = store.get(ProxySettingsStore.USER);
		password = store.get(ProxySettingsStore.PASSWORD);
	}

	/** The HTTP proxy with its credentials, or null when no proxy host is set. */
	public ProxyOptions toProxyOptions() {
		if (host.isEmpty())
			return null;
		int portNumber = port.isEmpty() ? 80 : Integer.parseInt(port);
		ProxyOptions options = new ProxyOptions(ProxyOptions.Type.HTTP, InetSocketAddress.createUnresolved(host, portNumber));
		if (!user.isEmpty())
			options.setCredentials(user, password);
		return options;
	}
}
