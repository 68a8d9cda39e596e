package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * App Window Refresh Connections Selection Adapter class.
 */
class AppWindowRefreshConnectionsSelectionAdapter extends SelectionAdapter {
	/**
	 * The Connection Tree Controller.
	 */
	final ConnectionTreeController controller;

	/**
	 * App Window Refresh Connections Selection Adapter constructor.
	 *
	 * @param treeController the Connection Tree Controller
	 */
	AppWindowRefreshConnectionsSelectionAdapter(ConnectionTreeController treeController) {
		controller = treeController;
	}

	/** {@inheritDoc} */
	@Override
	public void widgetSelected(SelectionEvent e) {
		// The event details are not read; the call is handed to the window reached through the
		// controller at selection time.
		controller.appWindow.refreshConnections();
	}
}
