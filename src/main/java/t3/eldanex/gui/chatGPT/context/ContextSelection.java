package t3.eldanex.gui.chatGPT.context;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

import t3.mcp.context.ConnectionItem;

/**
 * One item of the AI helper's context: an open tab (its id is the tab's) or a collection (its id is
 * derived from the connection, database and collection, so the same collection gives the same id).
 */
record ContextSelection(UUID id, String displayName, String tabType, String tabLabel, String connectionId,
		String connectionName, String database, String collection, ContextSourceType kind) {

	static ContextSelection fromItem(ConnectionItem tab) {
		return new ContextSelection(tab.tabId(), tab.tabName(), tab.tabType(), tab.tabLabel(), tab.connectionId(),
				tab.connectionName(), tab.database(), tab.collection(), ContextSourceType.TAB);
	}

	static ContextSelection of(ConnectionItem tab) {
		return fromItem(tab);
	}

	static ContextSelection of(String connectionId, String connectionName, String database, String collection) {
		UUID id = UUID.nameUUIDFromBytes((connectionId + "/" + database + "/" + collection).getBytes(StandardCharsets.UTF_8));
		return new ContextSelection(id, database + "." + collection, null, null, connectionId, connectionName, database,
				collection, ContextSourceType.COLLECTION);
	}

	/** Only a selection that names a collection can be sent as context. */
	boolean isSelectable() {
		return StringUtils.isNotBlank(collection);
	}
}
