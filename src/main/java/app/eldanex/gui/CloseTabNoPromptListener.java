/*
 * Closes the application window's selected tab, passing false to the same call that the plain
 * Close Tab entry makes with true.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** View > Close Tab (No Prompt). */
class CloseTabNoPromptListener extends SelectionAdapter {
	final ViewMenuBuilder owner;

	CloseTabNoPromptListener(ViewMenuBuilder owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.appWindow.closeSelectedTab(false);
	}
}
