/*
 * Opens the stored functions editor by handing the menu selection to the main window that the
 * owning builder holds.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** Database > Add / Edit Stored Functions. */
class StoredFunctionsListener extends SelectionAdapter {
	final DatabaseMenuBuilder owner;

	StoredFunctionsListener(DatabaseMenuBuilder owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.appWindow.editStoredFunctions();
	}
}
