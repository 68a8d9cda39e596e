package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Runnable Selection Adapter class.
 */
class RunnableSelectionAdapter extends SelectionAdapter {
	/**
	 * The Target Selector Bar object.
	 */
	final TargetSelectorBar owner;

	/**
	 * Runnable Selection Adapter constructor.
	 *
	 * @param selectorBar the Target Selector Bar object
	 */
	RunnableSelectionAdapter(TargetSelectorBar selectorBar) {
		owner = selectorBar;
	}

	/** {@inheritDoc} */
	@Override
	public void widgetSelected(SelectionEvent e) {
		// The action is read from the owner when the item is selected, not when the adapter is
		// built.
		owner.action.run();
	}
}
