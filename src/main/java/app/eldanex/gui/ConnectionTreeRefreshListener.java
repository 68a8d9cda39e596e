/*
 * On selection, asks the controller to refresh from the connection tree, always passing the fixed
 * source string "connectionTree".
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ConnectionTreeRefreshListener extends SelectionAdapter
{
	final ConnectionTreeController owner;

	ConnectionTreeRefreshListener( ConnectionTreeController owner )
	{
		this.owner = owner;
	}

	@Override
	public void widgetSelected( SelectionEvent e )
	{
		owner.refreshFromConnectionTree( "connectionTree" );
	}
}
