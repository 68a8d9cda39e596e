package app.utils.connman;

/** Limits set on a connection's data. */
public final class ConnectionPolicy {
	private ConnectionPolicy() {
	}

	/**
	 * Whether copying values out of the connection is refused. A connection's settings hold no such
	 * limit (name, host, port, user and auth database only), so no connection is restricted.
	 */
	public static boolean isRestricted(ConnectionConfig connection) {
		return false;
	}
}
