/*
 * Opens the server status view for this entry's connection, looking the open connection up again
 * by its name each time the item is chosen.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import t3.utils.connman.model.Connection;

/** File > Server Status > one connection's entry. */
class StatusConnectionListener extends SelectionAdapter {
	final MainMenuBuilder owner;

	final Connection connection;

	StatusConnectionListener(MainMenuBuilder owner, Connection connection) {
		this.owner = owner;
		this.connection = connection;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.appWindow.showServerStatus(owner.appWindow.findOpenConnection(connection.getName()));
	}
}
