/*
 * Shows or hides the Visual Query Builder through the main window that the owning menu builder
 * holds.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** Collection > Show Visual Query Builder. */
class VqbListener extends SelectionAdapter {
	final MainMenuBuilder owner;

	VqbListener(MainMenuBuilder owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.appWindow.toggleVisualQueryBuilder();
	}
}
