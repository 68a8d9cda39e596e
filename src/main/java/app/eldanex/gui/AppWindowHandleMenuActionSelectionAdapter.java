package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * App Window Handle Menu Action Selection Adapter class.
 */
class AppWindowHandleMenuActionSelectionAdapter extends SelectionAdapter {
	/**
	 * The Action Menu Builder object.
	 */
	final ActionMenuBuilder menuBuilder;

	/**
	 * App Window Handle Menu Action Selection Adapter constructor.
	 *
	 * @param builder the Action Menu Builder object
	 */
	AppWindowHandleMenuActionSelectionAdapter(ActionMenuBuilder builder) {
		menuBuilder = builder;
	}

	/** {@inheritDoc} */
	@Override
	public void widgetSelected(SelectionEvent e) {
		// Goes through the AppWindow singleton, not through the stored builder; the event details
		// are not read.
		AppWindow.getInstance().handleMenuAction();
	}
}
