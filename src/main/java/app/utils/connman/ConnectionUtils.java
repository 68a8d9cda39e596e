package app.utils.connman;

import app.utils.network.Endpoint;

/** Tells what kind of address a connection goes to. */
public class ConnectionUtils {

	private ConnectionUtils() {
	}

	/** A connection over TCP; a host given as a socket file path is not one. */
	public static boolean isNetworkConnection(Endpoint endpoint) {
		return endpoint != null && endpoint.getHost() != null && !endpoint.getHost().isEmpty() && !endpoint.getHost().startsWith("/");
	}

	/** A connection to this machine: a socket file, "localhost" or a loopback address. */
	public static boolean isLocalConnection(Endpoint endpoint) {
		if (endpoint == null || endpoint.getHost() == null)
			return false;
		String host = endpoint.getHost().toLowerCase();
		return host.startsWith("/") || host.equals("localhost") || host.startsWith("127.") || host.equals("::1")
				|| host.equals("[::1]");
	}
}
