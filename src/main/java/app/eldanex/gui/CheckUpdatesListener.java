/*
 * Forwards a click to the application window's update check, which it reaches through the owning
 * main menu builder.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import t3.utils.gui.AppMenuItem;

/** Help > Check for Updates. */
class CheckUpdatesListener extends SelectionAdapter {
	final MainMenuBuilder owner;

	final AppMenuItem item;

	CheckUpdatesListener(MainMenuBuilder owner, AppMenuItem item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.appWindow.checkForUpdates();
	}
}
