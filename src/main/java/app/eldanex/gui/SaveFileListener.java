/*
 * Saves the current file through the application window, passing false where Save file as passes
 * true.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** File > Save > Save file. */
class SaveFileListener extends SelectionAdapter {
	final MainMenuBuilder owner;

	SaveFileListener(MainMenuBuilder owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.appWindow.saveFile(false);
	}
}
