package app.eldanex.gui;

import java.util.function.Supplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

import t3.utils.gui.AppMenuItem;

/**
 * Completes the Index menu with its Add Index item, first in the menu; it applies to the selected
 * collection, or to the collection of the current tab while one is open.
 */
class IndexMenuBuilder {
	final AppWindow appWindow;
	private final Menu menuBar;
	final Supplier tabSupplier;
	final Supplier<Boolean> tabOpenSupplier;

	IndexMenuBuilder(AppWindow appWindow, Menu menuBar, Supplier tabSupplier, Supplier<Boolean> tabOpenSupplier) {
		this.appWindow = appWindow;
		this.menuBar = menuBar;
		this.tabSupplier = tabSupplier;
		this.tabOpenSupplier = tabOpenSupplier;
	}

	void buildMenu() {
		for (MenuItem barItem : menuBar.getItems()) {
			if (!"&Index".equals(barItem.getText()) || barItem.getMenu() == null)
				continue;
			Menu indexMenu = barItem.getMenu();
			AppMenuItem add = new AppMenuItem(indexMenu, SWT.PUSH, 0);
			add.setText("&Add Index...");
			add.addListener(SWT.Selection, e -> appWindow.addIndex());
			new MenuItem(indexMenu, SWT.SEPARATOR, 1);
			indexMenu.addMenuListener(new MenuAdapter() {
				@Override
				public void menuShown(MenuEvent e) {
					add.setEnabled(tabOpenSupplier.get() || PermissionSet.of(appWindow.getConnectionTree().getSelection()).openable);
				}
			});
		}
	}
}
