package t3.utils.gui;

import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/** A menu item with a check mark (style SWT.CHECK). */
public class CheckMenuItem extends MenuItem {
	public CheckMenuItem(Menu parent, int style) {
		super(parent, style);
	}

	@Override
	protected void checkSubclass() {
	}
}
