package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * App Window Edit Connection Selection Adapter class.
 */
class AppWindowEditConnectionSelectionAdapter extends SelectionAdapter {
	/**
	 * The Connection Tree Controller object.
	 */
	final ConnectionTreeController controller;

	/**
	 * App Window Edit Connection Selection Adapter constructor.
	 *
	 * @param treeController the Connection Tree Controller object
	 */
	AppWindowEditConnectionSelectionAdapter(ConnectionTreeController treeController) {
		controller = treeController;
	}

	/** {@inheritDoc} */
	@Override
	public void widgetSelected(SelectionEvent e) {
		// The event details are not read; the call is handed to the window reached through the
		// controller at selection time.
		controller.appWindow.editConnection();
	}
}
