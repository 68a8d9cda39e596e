package t3.utils.gui;

import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/** A menu item the program's menus create; SWT allows the subclass through checkSubclass. */
public class CustomMenuItem extends MenuItem {

	public CustomMenuItem(Menu parent, int style) {
		super(parent, style);
	}

	public CustomMenuItem(Menu parent, int style, int index) {
		super(parent, style, index);
	}

	@Override
	protected void checkSubclass() {
	}
}
