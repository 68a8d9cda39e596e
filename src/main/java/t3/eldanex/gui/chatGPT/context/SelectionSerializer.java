/*
 * Turns AI Helper context selections into string-keyed maps for saved panel state, and back.
 * `selectionFromMap` reads exactly the keys `toMap` writes, with the UUID and the enum kind stored
 * as strings. `connectionItemFromMap` reads an older key set, with `tabId` and `tabName` in place
 * of `id` and `displayName`.
 */
package t3.eldanex.gui.chatGPT.context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import t3.mcp.context.ConnectionItem;

/** The AI Helper's context selections as maps of strings, as the panel's saved state keeps them, and back. */
final class SelectionSerializer {
	private SelectionSerializer() {
	}

	static List<Map> toMapList(List<ContextSelection> selections) {
		// The result of `toList` cannot be modified.
		return selections.stream().map(SelectionSerializer::toMap).toList();
	}

	static Map toMap(ContextSelection selection) {
		Map map = new HashMap();
		map.put("id", selection.id().toString());
		map.put("displayName", selection.displayName());
		map.put("tabType", selection.tabType());
		map.put("tabLabel", selection.tabLabel());
		map.put("connectionId", selection.connectionId());
		map.put("connectionName", selection.connectionName());
		map.put("database", selection.database());
		map.put("collection", selection.collection());
		// The kind is stored by constant name, so renaming a `ContextSourceType` constant leaves
		// older saved maps unreadable by `valueOf`.
		map.put("kind", selection.kind().name());
		return map;
	}

	static List<ContextSelection> fromMapList(List<Map> maps) {
		return maps.stream().map(SelectionSerializer::selectionFromMap).toList();
	}

	static ContextSelection selectionFromMap(Map map) {
		// A map with no `id` or no `kind` makes this throw; any other missing key comes back as
		// null.
		return new ContextSelection(UUID.fromString((String) map.get("id")), (String) map.get("displayName"), (String) map.get("tabType"),
				(String) map.get("tabLabel"), (String) map.get("connectionId"), (String) map.get("connectionName"),
				(String) map.get("database"), (String) map.get("collection"), ContextSourceType.valueOf((String) map.get("kind")));
	}

	/** A tab as older versions saved it (under "attachedTab"). */
	static ConnectionItem connectionItemFromMap(Map map) {
		// Keys here differ from `toMap`'s, so a map written by `toMap` cannot be read by this
		// method.
		return new ConnectionItem(UUID.fromString((String) map.get("tabId")), (String) map.get("tabName"), (String) map.get("tabType"),
				(String) map.get("tabLabel"), (String) map.get("connectionId"), (String) map.get("connectionName"),
				(String) map.get("database"), (String) map.get("collection"));
	}
}
