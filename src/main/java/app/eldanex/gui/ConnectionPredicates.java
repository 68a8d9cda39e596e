/*
 * Static tests over connection tree nodes. Each single-node check reads the node's connection
 * manager and returns false when the node has none. The list forms apply that check to the
 * elements through streams. Elements are cast to ConnectionNode, so a list holding another type
 * throws ClassCastException when such an element is reached.
 */
package app.eldanex.gui;

import java.util.List;

import app.utils.connman.ConnectionEntry;
import app.utils.connman.ConnectionManager;

public class ConnectionPredicates {

	public static boolean hasActiveConnection(t3.utils.tree.ConnectionNode node) {
		if (null != node.getConnectionManager()) {
			return node.getConnectionManager().getConnection().isConnected();
		} else {
			return false;
		}
	}

    public static boolean anyActiveConnection(List<?> nodes) {
    	return nodes.stream().anyMatch(e -> hasActiveConnection((t3.utils.tree.ConnectionNode)e));
    }

	public static boolean isRemoteConnection(t3.utils.tree.ConnectionNode node) {
		if (null != node.getConnectionManager()) {
			ConnectionManager cman = node.getConnectionManager();
			// A connection counts as remote only if it is a network connection and is not also
			// local.
			return app.utils.connman.ConnectionUtils.isNetworkConnection(cman.getConnection())
				   && !app.utils.connman.ConnectionUtils.isLocalConnection(cman.getConnection());
		} else {
			return false;
		}
	}

    public static boolean anyRemoteConnection(List<?> nodes) {
    	return nodes.stream().anyMatch(e -> isRemoteConnection((t3.utils.tree.ConnectionNode)e));
    }

	public static boolean isLocalConnection(t3.utils.tree.ConnectionNode node) {
		if (null != node.getConnectionManager()) {
			return app.utils.connman.ConnectionUtils.isLocalConnection(node.getConnectionManager().getConnection());
		} else {
			return false;
		}
	}

    public static boolean allLocalConnections(List<?> nodes) {
    	// An empty list yields false here, whereas allMatch alone would return true for no
    	// elements.
    	return (!nodes.isEmpty() && nodes.stream().allMatch(e -> isLocalConnection((t3.utils.tree.ConnectionNode)e)));
    }

	static boolean isUnexcluded(boolean isMongoDb, boolean isMultiSelect, ConnectionEntry valueConnection) {
		// True only when all three hold: the MongoDB flag is set, multi-select is on, and the
		// entry is absent from the registry's connection list.
		return isMongoDb && isMultiSelect && !t3.core.ConnectionRegistry.getInstance().getConnections().contains(valueConnection);
	}

}
