package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * App Window Rename Connection Selection Adapter class.
 */
class AppWindowRenameConnectionSelectionAdapter extends SelectionAdapter {
	/**
	 * The Connection Tree Controller object.
	 */
	final ConnectionTreeController controller;

	/**
	 * App Window Rename Connection Selection Adapter constructor.
	 *
	 * @param treeController the Connection Tree Controller
	 */
	AppWindowRenameConnectionSelectionAdapter(ConnectionTreeController treeController) {
		controller = treeController;
	}

	/** {@inheritDoc} */
	@Override
	public void widgetSelected(SelectionEvent e) {
		// Handled by the controller itself rather than forwarded to the window; the event details
		// are not read.
		controller.renameConnection();
	}
}
