package app.eldanex.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

import t3.utils.AppFeature;
import t3.utils.Callbacks;
import t3.utils.FieldAction;
import t3.utils.gui.AppMenuItem;
import t3.utils.shortcuts.ShortcutAction;
import t3.utils.shortcuts.ShortcutBinder;
import t3.utils.shortcuts.ShortcutTable;

/** Creates the menus of the menu bar and their items; the builders name these under several names. */
final class MenuItemFactory {
	private MenuItemFactory() {
	}

	/** A cascade item on the bar with its drop-down menu. */
	static Menu createSubMenu(Menu bar, String text) {
		Menu menu = new Menu(bar.getShell(), SWT.DROP_DOWN);
		AppMenuItem item = new AppMenuItem(bar, SWT.CASCADE);
		item.setText(text);
		item.setMenu(menu);
		return menu;
	}

	static Menu addSubMenu(Menu bar, String text) {
		return createSubMenu(bar, text);
	}

	static Menu createMenu(Menu bar, String text) {
		return createSubMenu(bar, text);
	}

	static AppMenuItem createMenuItem(Menu menu, String text) {
		AppMenuItem item = new AppMenuItem(menu, SWT.PUSH);
		item.setText(text);
		return item;
	}

	static AppMenuItem addItem(Menu menu, String text) {
		return createMenuItem(menu, text);
	}

	/** An item of the style that runs the action when selected. */
	static AppMenuItem createItem(Menu menu, String text, Runnable action, int style) {
		AppMenuItem item = new AppMenuItem(menu, style);
		item.setText(text);
		item.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> action.run()));
		return item;
	}

	static AppMenuItem addItem(Menu menu, String text, Runnable action, int style) {
		return createItem(menu, text, action, style);
	}

	static AppMenuItem addActionItem(Menu menu, String text, Runnable action, int style) {
		return createItem(menu, text, action, style);
	}

	static AppMenuItem createCommandItem(Menu menu, String text, Runnable action) {
		return createItem(menu, text, action, SWT.PUSH);
	}

	/** As {@link #createItem(Menu, String, Runnable, int)}, or null (no item) when the feature is off. */
	static AppMenuItem createItem(Menu menu, String text, AppFeature feature, Runnable action) {
		if (!Callbacks.isFeatureEnabled(feature))
			return null;
		return createItem(menu, text, action, SWT.PUSH);
	}

	static AppMenuItem addFeatureItem(Menu menu, String text, AppFeature feature, Runnable action) {
		return createItem(menu, text, feature, action);
	}

	/** A Document-menu item carrying the field action's key binding. */
	static AppMenuItem createActionItem(Menu menu, String text, FieldAction fieldAction, Runnable action) {
		AppMenuItem item = createItem(menu, text, action, SWT.PUSH);
		ShortcutBinder.bind(item, fieldAction.getShortcut());
		return item;
	}

	static AppMenuItem createCheckItem(Menu menu, String text, ShortcutAction shortcut, ShortcutTable table) {
		AppMenuItem item = new AppMenuItem(menu, SWT.CHECK);
		item.setText(text);
		ShortcutBinder.bind(item, shortcut, table);
		return item;
	}

	/** The Query Profiler item: logs where it was opened from, then opens the profiler. */
	static AppMenuItem createQueryProfilerItem(Menu menu, Runnable usageLog) {
		return createItem(menu, "&Query Profiler", () -> {
			usageLog.run();
			AppWindow.getInstance().showQueryProfiler();
		}, SWT.PUSH);
	}

	static AppMenuItem addQueryProfilerItem(Menu menu, Runnable usageLog) {
		return createQueryProfilerItem(menu, usageLog);
	}

	/** Open Collection Tab needs the menus enabled and a collection or view that opens. */
	static boolean isOpenEnabled(boolean enabled, PermissionSet first, PermissionSet second, PermissionSet third) {
		return enabled && (first.openable || second.openable || third.openable);
	}

	/** Sets the enabled state of each item there is, as the menu is about to show. */
	static void prepareItems(Menu menu, boolean enabled, MenuItem... items) {
		for (MenuItem item : items)
			if (item != null && !item.isDisposed())
				item.setEnabled(enabled);
	}

	/**
	 * Enables each item there is once the menu is hidden, so their shortcuts work while it is
	 * closed; each action checks for itself whether it applies.
	 */
	static void enableItems(Menu menu, MenuItem[] items) {
		prepareItems(menu, true, items);
	}
}
