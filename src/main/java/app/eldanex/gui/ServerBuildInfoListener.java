package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** File > Server Build Info, on the connection selected in the tree. */
class ServerBuildInfoListener extends SelectionAdapter {
	final MainMenuBuilder owner;

	ServerBuildInfoListener(MainMenuBuilder owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.appWindow.showServerBuildInfo(owner.appWindow.getSelectedConnection());
	}
}
