package app.eldanex.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/** Separators of the main window's menus. */
class MenuHelper {

	/** Adds a separator, unless the menu is empty or already ends with one (its items gated off). */
	static void addSeparator(Menu menu) {
		int count = menu.getItemCount();
		if (count == 0 || (menu.getItem(count - 1).getStyle() & SWT.SEPARATOR) != 0)
			return;
		new MenuItem(menu, SWT.SEPARATOR);
	}
}
