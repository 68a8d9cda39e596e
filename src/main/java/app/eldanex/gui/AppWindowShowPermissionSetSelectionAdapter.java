package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * App Window Show Permission Set Selection Adapter class.
 */
class AppWindowShowPermissionSetSelectionAdapter extends SelectionAdapter {
	/**
	 * The Connection Tree Controller object.
	 */
	final ConnectionTreeController controller;
	/**
	 * The Permission Set object.
	 */
	final PermissionSet permissionSet;

	/**
	 * App Window Show Permission Set Selection Adapter constructor.
	 *
	 * @param treeController the Connection Tree Controller object
	 * @param permissionSet the Permission Set object
	 */
	AppWindowShowPermissionSetSelectionAdapter(ConnectionTreeController treeController, PermissionSet permissionSet) {
		controller = treeController;
		// Captured when the adapter is built, so each menu item keeps showing the set it was
		// created for.
		this.permissionSet = permissionSet;
	}

	/** {@inheritDoc} */
	@Override
	public void widgetSelected(SelectionEvent e) {
		// Only the set's id is passed on, read from the captured set at selection time.
		controller.appWindow.showPermissionSet(permissionSet.id);
	}
}
