/*
 * Calls appWindow.openIntelliShell, reaching the window through the owning menu builder, when the
 * menu item is selected.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** File > Open IntelliShell. */
class IntelliShellListener extends SelectionAdapter {
	final MainMenuBuilder owner;

	IntelliShellListener(MainMenuBuilder owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.appWindow.openIntelliShell();
	}
}
