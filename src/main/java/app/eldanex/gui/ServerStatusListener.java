package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** File > Server Status, on the connection selected in the tree. */
class ServerStatusListener extends SelectionAdapter {
	final MainMenuBuilder owner;

	ServerStatusListener(MainMenuBuilder owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.appWindow.showServerStatus(owner.appWindow.getSelectedConnection());
	}
}
