/*
 * Menu selection listener that runs its action only while the main window has a selected
 * connection; with none selected, the click does nothing.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ConditionalRunListener extends SelectionAdapter
{
	final ConnectionTreeController owner;
	final Runnable action;

	ConditionalRunListener( ConnectionTreeController owner, Runnable action )
	{
		this.owner = owner;
		this.action = action;
	}

	@Override
	public void widgetSelected( SelectionEvent e )
	{
		if ( owner.appWindow.getSelectedConnection() == null )
		{
			return;
		}

		action.run();
	}
}
