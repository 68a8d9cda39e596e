package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Runnable Selection Adapter class.
 */
class RunnableSelectionAdapter extends SelectionAdapter {
	/**
	 * The Mouse Owner object.
	 */
	final MouseOwner owner;

	/**
	 * Runnable Selection Adapter constructor.
	 *
	 * @param mouseOwner the Mouse Owner object
	 */
	RunnableSelectionAdapter(MouseOwner mouseOwner) {
		owner = mouseOwner;
	}

	/** {@inheritDoc} */
	@Override
	public void widgetSelected(SelectionEvent e) {
		// The action is read from the owner when the item is selected, not when the adapter is
		// built.
		owner.action.run();
	}
}
