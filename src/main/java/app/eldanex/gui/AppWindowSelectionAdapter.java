/*
 * Selection listener that ignores the event details and forwards every widget selection to the
 * default action of the owning controller's application window.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AppWindowSelectionAdapter extends SelectionAdapter {
	final ConnectionTreeController owner;

	AppWindowSelectionAdapter(ConnectionTreeController owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.appWindow.performDefaultAction();
	}
}
