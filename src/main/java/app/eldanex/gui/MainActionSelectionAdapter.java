/*
 * Selection listener that ignores the event and calls the owning controller's performMainAction
 * directly, rather than going through its application window.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class MainActionSelectionAdapter extends SelectionAdapter {
	final ConnectionTreeController owner;

	MainActionSelectionAdapter(ConnectionTreeController owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.performMainAction();
	}
}
