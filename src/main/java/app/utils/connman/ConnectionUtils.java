package app.utils.connman;

import app.utils.network.Endpoint;

/** Tells what kind of address a connection goes to. */
public class ConnectionUtils {

	private ConnectionUtils() {
	}

	/** A connection over TCP; a host given as a socket file path is not one. */
	public static boolean isNetworkConnection(Endpoint c) {
		return c != null && c.getHost() != null && !c.getHost().isEmpty() && !c.getHost().startsWith("/");
	}

	/** A connection to this machine: a socket file, "localhost" or a loopback address. */
	public static boolean isLocalConnection(Endpoint c) {
		if (c == null || c.getHost() == null)
			return false;
		String host = c.getHost().toLowerCase();
		return host.startsWith("/") || host.equals("localhost") || host.startsWith("127.") || host.equals("::1")
				|| host.equals("[::1]");
	}
}
