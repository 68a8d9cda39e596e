package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Database > Copy Database(s): the databases selected in the connection tree are held for pasting.
 */
class CopyDatabasesListener extends SelectionAdapter
{
	final DatabaseMenuBuilder owner;

	CopyDatabasesListener( DatabaseMenuBuilder owner )
	{
		this.owner = owner;
	}

	@Override
	public void widgetSelected( SelectionEvent e )
	{
		owner.appWindow.getConnectionTree().copyDatabases();
	}
}
