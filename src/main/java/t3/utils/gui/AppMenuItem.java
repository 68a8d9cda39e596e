package t3.utils.gui;

import org.eclipse.swt.widgets.Menu;

/** An item of the main window's menus. */
public class AppMenuItem extends CustomMenuItem {

	public AppMenuItem(Menu parent, int style) {
		super(parent, style);
	}

	public AppMenuItem(Menu parent, int style, int index) {
		super(parent, style, index);
	}
}
