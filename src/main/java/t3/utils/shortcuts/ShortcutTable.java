package t3.utils.shortcuts;

import java.util.EnumMap;
import java.util.Map;

import org.eclipse.swt.widgets.MenuItem;

/** The menu item each shortcut is bound to in one menu bar. */
public class ShortcutTable {
	private final Map<ShortcutAction, MenuItem> items = new EnumMap<>(ShortcutAction.class);

	public void register(ShortcutAction action, MenuItem item) {
		items.put(action, item);
	}

	/** The item bound to the action, or null. */
	public MenuItem getItem(ShortcutAction action) {
		MenuItem item = items.get(action);
		return item == null || item.isDisposed() ? null : item;
	}
}
