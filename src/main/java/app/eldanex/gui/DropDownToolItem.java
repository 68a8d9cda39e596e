package app.eldanex.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * A drop-down item of the global toolbar that stands for a cascade of the menu bar: its arrow
 * opens the cascade's entries, each running the menu's own item. A click on the button runs the
 * cascade's first entry when that applies ({@link #actionEnabled}); else it opens the entries.
 */
class DropDownToolItem {
	final ToolItem toolItem;
	final Menu dropDownMenu;
	boolean actionEnabled;
	private final MenuItem cascade;

	DropDownToolItem(ToolBar toolBar, String text, MenuItem cascade) {
		this.cascade = cascade;
		toolItem = new ToolItem(toolBar, SWT.DROP_DOWN);
		toolItem.setText(text);
		toolItem.setImage(cascade.getImage());
		dropDownMenu = new Menu(toolBar.getShell(), SWT.POP_UP);
		dropDownMenu.addListener(SWT.Show, e -> fillMenu());
		toolItem.addSelectionListener(new ToolBarDropdownListener(this, toolBar, () -> select(defaultItem()), () -> {
			org.eclipse.swt.graphics.Rectangle bounds = toolItem.getBounds();
			dropDownMenu.setLocation(toolBar.toDisplay(bounds.x, bounds.y + bounds.height));
			dropDownMenu.setVisible(true);
		}));
	}

	/** The cascade's first entry: Load query, Save query. */
	MenuItem defaultItem() {
		Menu menu = cascade.getMenu();
		return menu == null || menu.getItemCount() == 0 ? null : menu.getItem(0);
	}

	/** Whether a click runs the first entry: the toolbar's flag and the entry's own state. */
	void setActionEnabled(boolean enabled) {
		MenuItem first = defaultItem();
		actionEnabled = enabled && first != null && first.getEnabled() && cascade.getEnabled();
	}

	private static void select(MenuItem item) {
		if (item != null && !item.isDisposed() && item.getEnabled())
			item.notifyListeners(SWT.Selection, new Event());
	}

	/** The cascade's entries as they stand now, each choosing the menu's own item. */
	private void fillMenu() {
		for (MenuItem old : dropDownMenu.getItems())
			old.dispose();
		for (MenuItem source : cascade.getMenu().getItems()) {
			MenuItem copy = new MenuItem(dropDownMenu, (source.getStyle() & SWT.SEPARATOR) != 0 ? SWT.SEPARATOR : SWT.PUSH);
			if ((source.getStyle() & SWT.SEPARATOR) != 0)
				continue;
			copy.setText(source.getText());
			copy.setImage(source.getImage());
			copy.setEnabled(source.getEnabled() && cascade.getEnabled());
			copy.addListener(SWT.Selection, e -> select(source));
		}
	}
}
