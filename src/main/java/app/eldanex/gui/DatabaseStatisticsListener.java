package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Selecting runs copyDatabases on the connection tree. It shows no statistics.
 */
class DatabaseStatisticsListener extends SelectionAdapter
{
	final DatabaseMenuBuilder owner;

	DatabaseStatisticsListener( DatabaseMenuBuilder owner )
	{
		this.owner = owner;
	}

	@Override
	public void widgetSelected( SelectionEvent e )
	{
		owner.appWindow.getConnectionTree().copyDatabases();
	}
}
