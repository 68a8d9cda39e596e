/*
 * Flips the global toolbar between shown and hidden each time the menu item is selected.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** View > Show / Hide Global Toolbar. */
class GlobalToolbarToggleListener extends SelectionAdapter {
	final ViewMenuBuilder owner;

	GlobalToolbarToggleListener(ViewMenuBuilder owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// setVisible saves the new state before showing or hiding the bar, so the next selection
		// reads it back and flips it again.
		GlobalToolbar.setVisible(!GlobalToolbar.isVisible());
	}
}
