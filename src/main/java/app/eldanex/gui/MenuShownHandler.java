package app.eldanex.gui;

import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;

/**
 * Menu listener that refreshes the owner's menu when the menu is shown.
 */
class MenuShownHandler extends MenuAdapter {
	final DataManagerView owner;

	MenuShownHandler(DataManagerView owner) {
		this.owner = owner;
	}

	/**
	 * Runs on every opening, so the owner's menu reflects the state at that moment.
	 */
	@Override
	public void menuShown(MenuEvent e) {
		owner.refreshMenu();
	}
}
