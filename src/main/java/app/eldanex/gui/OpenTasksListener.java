/*
 * Calls appWindow.openTasks, reaching the window through the owning menu builder, when the File
 * menu item is selected.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** File > Open Tasks. */
class OpenTasksListener extends SelectionAdapter {
	final MainMenuBuilder owner;

	OpenTasksListener(MainMenuBuilder owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.appWindow.openTasks();
	}
}
