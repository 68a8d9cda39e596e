/*
 * Saves the current file through the application window, passing true where the plain Save file
 * action passes false.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** File > Save > Save file as. */
class SaveFileAsListener extends SelectionAdapter {
	final MainMenuBuilder owner;

	SaveFileAsListener(MainMenuBuilder owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.appWindow.saveFile(true);
	}
}
