package t3.mcp.context;

import java.util.UUID;

/**
 * An open tab as the AI Helper sees it: the tab's id, name, type and label, and the connection,
 * database and collection it shows.
 */
public record ConnectionItem(UUID tabId, String tabName, String tabType, String tabLabel, String connectionId,
		String connectionName, String database, String collection) {
}
