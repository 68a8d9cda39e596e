/*
 * Selection listener that ignores the event details and forwards every widget selection to the
 * alternate action of the owning controller's application window.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AlternateActionSelectionAdapter extends SelectionAdapter {
	final ConnectionTreeController owner;

	AlternateActionSelectionAdapter(ConnectionTreeController owner) {
		this.owner  = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.appWindow.performAlternateAction();
	}
}
