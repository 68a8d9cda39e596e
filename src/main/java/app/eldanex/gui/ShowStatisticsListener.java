/*
 * Selection listener that opens the main window's database statistics, reached through the
 * controller's appWindow field; the event itself is not used.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ShowStatisticsListener extends SelectionAdapter
{
	final ConnectionTreeController owner;

	ShowStatisticsListener( ConnectionTreeController owner )
	{
		this.owner = owner;
	}

	@Override
	public void widgetSelected( SelectionEvent e )
	{
		owner.appWindow.showDatabaseStatistics();
	}
}
