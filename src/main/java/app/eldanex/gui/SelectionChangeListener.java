/*
 * Copies a control's selection into its SelectionHandler, then has the handler apply it, update
 * controls and layout, and notify listeners, in that order.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SelectionChangeListener extends SelectionAdapter
{
	final SelectionHandler owner;

	SelectionChangeListener( SelectionHandler owner )
	{
		this.owner = owner;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void widgetSelected( SelectionEvent e )
	{
		// Calling getSelection on a disposed SWT widget throws, so events that arrive after
		// disposal are dropped here.
		if ( owner.selectionControl.isDisposed() )
		{
			return;
		}

		owner.selected = owner.selectionControl.getSelection();

		owner.applySelection();

		owner.updateControls();

		owner.updateLayout();

		owner.notifySelectionChanged();
	}
}
