/*
 * On each selection of the menu item, opens the history manager of the window that the owning view
 * menu builder holds.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** View > History Manager. */
class HistoryManagerListener extends SelectionAdapter {
	final ViewMenuBuilder owner;

	HistoryManagerListener(ViewMenuBuilder owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.appWindow.showHistoryManager();
	}
}
