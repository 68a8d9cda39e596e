package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * App Window New Connection Selection Adapter class.
 */
class AppWindowNewConnectionSelectionAdapter extends SelectionAdapter {
	/**
	 * The Connection Tree Controller.
	 */
	final ConnectionTreeController controller;

	/**
	 * App Window New Connection Selection Adapter constructor.
	 *
	 * @param treeController the Connection Tree Controller
	 */
	AppWindowNewConnectionSelectionAdapter(ConnectionTreeController treeController) {
		this.controller = treeController;
	}

	/** {@inheritDoc} */
	@Override
	public void widgetSelected(SelectionEvent e) {
		// The event details are not read; the call goes to the window reached through the
		// controller at selection time.
		controller.appWindow.newConnection();
	}
}
