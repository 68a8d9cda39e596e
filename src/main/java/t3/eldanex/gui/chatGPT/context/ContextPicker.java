/*
 * Builds the flat list of collection choices offered by the AI helper context picker. collectItems
 * walks each open connection in the application window's connection tree, then each database of
 * that connection, then each collection. It adds one ContextSelection per collection, carrying the
 * connection id and name, the database name and the collection name. Reserved databases, system
 * collections, blank names, and connections without info or a database list are skipped. An
 * unavailable window or tree gives an empty list.
 */
package t3.eldanex.gui.chatGPT.context;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.pmw.tinylog.Logger;

import app.eldanex.gui.AppWindow;
import app.eldanex.gui.ConnectionTreeController;
import app.utils.connman.ConnectionManager;

final class ContextPicker {

    private ContextPicker() {
    }

    static List collectItems() {
        List items = new ArrayList<>();
        ConnectionTreeController connectionsTree = ContextPicker.findConnectionsTree();

        if (connectionsTree == null) {
            return items;
        }
        for(ConnectionManager connectionManager : connectionsTree.getOpenConnections()) {
            ContextPicker.addConnectionItems(connectionManager, items);
        }
        return items;
    }

    /**
     * Any exception while reaching the window or the tree is logged and turned into null, which
     * collectItems treats as no open connections.
     */
    private static ConnectionTreeController findConnectionsTree() {
        try {
            AppWindow appWindow = AppWindow.getInstance();
            if (appWindow == null) {
                return null;
            }

            return appWindow.getConnectionTree();
        }
        catch (Exception ex) {
            Logger.error(ex, "Unable to access OpenConnectionsTree for AI Helper context picker.");
            return null;
        }
    }

    private static void addConnectionItems(ConnectionManager connectionManager, List items) {
        if (null == connectionManager || connectionManager.getConnectionInfo() == null) {
            return;
        }

        ContextItems.ConnectionEntry connectionItems = new ContextItems.ConnectionEntry(
                connectionManager,
                connectionManager.getId(),
                connectionManager.getConnectionInfo().getName());
        List<String> databases = connectionManager.getDatabaseNames();
        if (null == databases) {
            return;
        }
        for(String dbName : databases) {
            addDatabaseItems(connectionItems, dbName, items);
        }
    }

    private static void addDatabaseItems(ContextItems.ConnectionEntry connectionItems, String databaseName, List items) {
        if (StringUtils.isBlank(databaseName) || isReservedDatabase(databaseName)) {
            return;
        }

        // Collections are loaded before they are listed. Any error passed to the callback is
        // discarded, so a failed load shows up only as fewer names or none.
        connectionItems.getConnection()
                .loadCollections(databaseName, true, throwable -> { }, false);

        List<String> collectionNames = connectionItems.getConnection()
                .listCollectionNames(databaseName, true);

        if (null == collectionNames || collectionNames.isEmpty()) {
            return;
        }
        for(String collectionName : collectionNames) {
            if (StringUtils.isBlank(collectionName) || isSystemCollection(collectionName)) {
                continue;
            }
            items.add(ContextSelection.of(
                    connectionItems.getConnectionId(),
                    connectionItems.getConnectionName(),
                    databaseName,
                    collectionName));
        }
    }

    private static boolean isReservedDatabase(String databaseName) {
        // The name is trimmed and lower-cased first, so " Admin " counts as reserved just like
        // "admin".
        String normalized = StringUtils.lowerCase(StringUtils.trimToEmpty(databaseName));
        return normalized.equals("admin") || normalized.equals("config") || normalized.equals("local");
    }

    private static boolean isSystemCollection(String collectionName) {
        // The check is case-sensitive after trimming: "system.views" is skipped, but
        // "System.views" is kept.
        return StringUtils.trimToEmpty(collectionName).startsWith("system.");
    }
}
