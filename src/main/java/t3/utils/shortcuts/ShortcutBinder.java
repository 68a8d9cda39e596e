package t3.utils.shortcuts;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.MenuItem;

/** Binds shortcuts to menu items as SWT accelerators, which the menu also shows beside the label. */
public final class ShortcutBinder {
	private ShortcutBinder() {
	}

	/**
	 * Sets the action's accelerator on the item and shows its keys after the label (SWT shows
	 * what follows a tab); a label set since is given the keys again. A null or disposed item is
	 * left alone.
	 */
	public static void bind(MenuItem item, ShortcutAction action) {
		if (item == null || item.isDisposed())
			return;
		item.setAccelerator(action.getAccelerator());
		String label = item.getText();
		int tab = label.indexOf('\t');
		if (tab >= 0)
			label = label.substring(0, tab);
		if (action.getAccelerator() != 0)
			label += '\t' + Action.convertAccelerator(action.getAccelerator());
		item.setText(label);
	}

	/** Binds as {@link #bind(MenuItem, ShortcutAction)} and records the item in the table. */
	public static void bind(MenuItem item, ShortcutAction action, ShortcutTable table) {
		bind(item, action);
		if (item != null && table != null)
			table.register(action, item);
	}

	public static void bindShortcut(MenuItem item, ShortcutAction action, ShortcutTable table) {
		bind(item, action, table);
	}

	/** Shows (and so binds again) the shortcut on an item whose label or state was just changed. */
	public static void showShortcut(MenuItem item, ShortcutAction action) {
		bind(item, action);
	}
}
