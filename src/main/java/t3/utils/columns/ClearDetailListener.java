package t3.utils.columns;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Strips SWT.HOT from event.detail; every other detail bit passes through unchanged.
 */
class ClearDetailListener implements Listener {

	final ColumnTableView owner;

	ClearDetailListener(ColumnTableView owner) {
		this.owner = owner;
	}

	@Override
	public void handleEvent(Event event){
		// Clear the hot (mouse-over) state so the default hover highlight is not painted.
		event.detail = event.detail & ~SWT.HOT;
	}
}
