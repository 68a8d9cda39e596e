package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * App Window Query Selection Adapter class.
 */
class AppWindowQuerySelectionAdapter extends SelectionAdapter {
	/**
	 * The Main Menu Builder object.
	 */
	final MainMenuBuilder owner;

	/**
	 * App Window Query Selection Adapter constructor.
	 *
	 * @param owner the Main Menu Builder object
	 */
	AppWindowQuerySelectionAdapter(MainMenuBuilder owner) {
		this.owner = owner;
	}

	/** {@inheritDoc} */
	@Override
	public void widgetSelected(SelectionEvent e) {
		// The current tab is read when the item is selected, so focus goes to the folder of the
		// tab current at that moment.
		owner.appWindow.focusTabFolder(owner.currentTab.getTabFolder());
	}
}
