package app.eldanex.gui;

import java.util.List;

import app.utils.connman.ConnectionEntry;
import app.utils.connman.ConnectionManager;

public class ConnectionPredicates {

	/**
	 * A node without a connection manager counts as not connected.
	 */
	public static boolean hasActiveConnection(t3.utils.tree.ConnectionNode c) {
		if (null != c.getConnectionManager()) {
			return c.getConnectionManager().getConnection().isConnected();
		} else {
			return false;
		}
	}

    /**
     * Every element must be a ConnectionNode, or the cast throws ClassCastException.
     */
    public static boolean anyActiveConnection(List<?> l) {
    	return l.stream().anyMatch(e -> hasActiveConnection((t3.utils.tree.ConnectionNode)e));
    }

	public static boolean isRemoteConnection(t3.utils.tree.ConnectionNode val) {
		if (null != val.getConnectionManager()) {
			ConnectionManager cman = val.getConnectionManager();
			// Remote means a network connection that is not also local.
			return app.utils.connman.ConnectionUtils.isNetworkConnection(cman.getConnection())
				   && !app.utils.connman.ConnectionUtils.isLocalConnection(cman.getConnection());
		} else {
			return false;
		}
	}

    public static boolean anyRemoteConnection(List<?> l) {
    	return l.stream().anyMatch(e -> isRemoteConnection((t3.utils.tree.ConnectionNode)e));
    }

	public static boolean isLocalConnection(t3.utils.tree.ConnectionNode val) {
		if (null != val.getConnectionManager()) {
			return app.utils.connman.ConnectionUtils.isLocalConnection(val.getConnectionManager().getConnection());
		} else {
			return false;
		}
	}

    public static boolean allLocalConnections(List<?> l) {
    	// An empty list gives false, whereas allMatch alone would return true.
    	return (!l.isEmpty() && l.stream().allMatch(e -> isLocalConnection((t3.utils.tree.ConnectionNode)e)));
    }

	/**
	 * True only when isMongoDb and isMultiSelect hold and valueConnection is absent from the
	 * registry's connections.
	 */
	static boolean isUnexcluded(boolean isMongoDb, boolean isMultiSelect, ConnectionEntry valueConnection) {
		return isMongoDb && isMultiSelect && !t3.core.ConnectionRegistry.getInstance().getConnections().contains(valueConnection);
	}

}
