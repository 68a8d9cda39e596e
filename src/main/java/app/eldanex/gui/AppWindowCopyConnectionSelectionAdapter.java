package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * App Window Copy Connection Selection Adapter class.
 */
class AppWindowCopyConnectionSelectionAdapter extends SelectionAdapter {
	/**
	 * The Connection Tree Controller.
	 */
	final ConnectionTreeController controller;

	/**
	 * App Window Copy Connection Selection Adapter constructor.
	 *
	 * @param treeController the Connection Tree Controller
	 */
	AppWindowCopyConnectionSelectionAdapter(ConnectionTreeController treeController) {
		controller = treeController;
	}

	/** {@inheritDoc} */
	@Override
	public void widgetSelected(SelectionEvent e) {
		// Unlike most sibling adapters, this calls the controller itself rather than its
		// appWindow; the event details are not read.
		controller.copyConnection();
	}
}
