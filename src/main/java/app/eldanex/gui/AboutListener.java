/*
 * Handles the About item of the macOS application menu by opening the window's About dialog over
 * the main shell.
 */
package app.eldanex.gui;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/** About in the macOS application menu. */
class AboutListener implements Listener {
	final MainMenuBuilder owner;

	AboutListener(MainMenuBuilder owner) {
		this.owner = owner;
	}

	@Override
	public void handleEvent(Event event) {
		owner.appWindow.showAbout(AppWindow.getShell());
	}
}
