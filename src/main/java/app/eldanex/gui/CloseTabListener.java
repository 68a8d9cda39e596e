/*
 * Closes the application window's selected tab, passing true where the No Prompt entry passes
 * false to the same call.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** View > Close Tab. */
class CloseTabListener extends SelectionAdapter {
	final ViewMenuBuilder owner;

	CloseTabListener(ViewMenuBuilder owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.appWindow.closeSelectedTab(true);
	}
}
