/*
 * Selection listener that forwards every selection event to the controller's runAction, ignoring
 * the event's details.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class OwnerActionListener extends SelectionAdapter
{
	final ConnectionTreeController owner;

	OwnerActionListener( ConnectionTreeController owner )
	{
		this.owner = owner;
	}

	@Override
	public void widgetSelected( SelectionEvent e )
	{
		owner.runAction();
	}
}
