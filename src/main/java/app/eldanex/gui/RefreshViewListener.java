/*
 * Refreshes the application window's view and then reruns its selected query when View > Refresh
 * View is chosen.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** View > Refresh View. */
class RefreshViewListener extends SelectionAdapter {
	final ViewMenuBuilder owner;

	RefreshViewListener(ViewMenuBuilder owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.appWindow.refreshView();
		owner.appWindow.runSelectedQuery();
	}
}
