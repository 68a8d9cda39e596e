package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** File > Exit: quits once the window and its tabs agree. */
class ExitListener extends SelectionAdapter {
	final MainMenuBuilder owner;

	ExitListener(MainMenuBuilder owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// The same gate as the window's close: canQuit, which asks about the open tabs.
		if (owner.appWindow.canQuit())
			owner.appWindow.quit();
	}
}
