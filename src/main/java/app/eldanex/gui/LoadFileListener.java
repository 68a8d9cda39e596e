/*
 * Handles the load-file action by passing the connection of the builder's current tab to
 * QueryFileLoader.load; currentTab is read at click time, not when the listener is created.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import t3.eldanex.gui.editors.QueryFileLoader;

/** File > Load > Load file. */
class LoadFileListener extends SelectionAdapter
{
	final MainMenuBuilder owner;

	LoadFileListener( MainMenuBuilder owner )
	{
		this.owner = owner;
	}

	@Override
	public void widgetSelected( SelectionEvent e )
	{
		QueryFileLoader.load( owner.currentTab.getConnection() );
	}
}
