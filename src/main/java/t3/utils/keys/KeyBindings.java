package t3.utils.keys;

import org.eclipse.swt.widgets.MenuItem;

import t3.utils.shortcuts.ShortcutAction;
import t3.utils.shortcuts.ShortcutBinder;

/** Key bindings of menu items, through {@link ShortcutBinder}. */
public final class KeyBindings {
	private KeyBindings() {
	}

	public static void bind(MenuItem item, ShortcutAction action) {
		ShortcutBinder.bind(item, action);
	}
}
