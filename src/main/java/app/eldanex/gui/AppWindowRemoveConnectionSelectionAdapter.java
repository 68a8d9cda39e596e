package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * App Window Remove Connection Selection Adapter class.
 */
class AppWindowRemoveConnectionSelectionAdapter extends SelectionAdapter {
	/**
	 * The Connection Tree Controller object.
	 */
	final ConnectionTreeController controller;

	/**
	 * App Window Remove Connection Selection Adapter constructor.
	 *
	 * @param treeController the Connection Tree Controller object.
	 */
	AppWindowRemoveConnectionSelectionAdapter(ConnectionTreeController treeController) {
		controller = treeController;
	}

	/** {@inheritDoc} */
	@Override
	public void widgetSelected(SelectionEvent e) {
		// Forwarded to the window through the controller; this adapter does no selection check or
		// confirmation of its own.
		controller.appWindow.removeConnection();
	}
}
