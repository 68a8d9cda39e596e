/*
 * On selection, asks the controller to open from the connection tree, always passing the fixed
 * source string "connectionTree".
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ConnectionTreeListener extends SelectionAdapter
{
	final ConnectionTreeController owner;

	ConnectionTreeListener( ConnectionTreeController owner )
	{
		this.owner = owner;
	}

	@Override
	public void widgetSelected( SelectionEvent e )
	{
		owner.openFromConnectionTree( "connectionTree" );
	}
}
