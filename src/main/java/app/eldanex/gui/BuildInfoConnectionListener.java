/*
 * Handles a click on one connection's entry: it looks up the open connection by the stored
 * connection's name and asks the application window to show that server's build info.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import t3.utils.connman.model.Connection;

/** File > Server Build Info > one connection's entry. */
class BuildInfoConnectionListener extends SelectionAdapter {
	final MainMenuBuilder owner;

	final Connection connection;

	BuildInfoConnectionListener(MainMenuBuilder owner, Connection connection) {
		this.owner = owner;
		this.connection = connection;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.appWindow.showServerBuildInfo(owner.appWindow.findOpenConnection(connection.getName()));
	}
}
