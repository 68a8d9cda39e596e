/*
 * Runs Database > Current Operations: selecting the item asks the app window of the owner menu
 * builder to show the current operations.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** Database > Current Operations. */
class CurrentOperationsListener extends SelectionAdapter {
	final DatabaseMenuBuilder owner;

	CurrentOperationsListener(DatabaseMenuBuilder owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.appWindow.showCurrentOperations();
	}
}
