package t3.utils.info;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

import app.utils.connman.ConnectionManager;
import app.utils.connman.ConnectionEntry;

/** Shows where a connection goes. */
public final class ConnectionInfoDialog {
	private ConnectionInfoDialog() {
	}

	public static void show(ConnectionManager connection) {
		ConnectionEntry entry = connection.getConnectionInfo();
		MessageDialog.openInformation(Display.getCurrent().getActiveShell(), "Connection", entry.getName() + "\n" + entry.getHost() + ":" + entry.getPort()
				+ (entry.getUser() == null || entry.getUser().isEmpty() ? "" : "\nUser: " + entry.getUser() + " (" + entry.getAuthDatabase() + ")"));
	}
}
