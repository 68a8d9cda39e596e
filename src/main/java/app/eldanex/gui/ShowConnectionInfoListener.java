package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import t3.utils.info.ConnectionInfoDialog;

class ShowConnectionInfoListener extends SelectionAdapter
{
	final MainMenuBuilder owner;

	ShowConnectionInfoListener( MainMenuBuilder owner )
	{
		this.owner = owner;
	}

	@Override
	public void widgetSelected( SelectionEvent e )
	{
		// currentTab is read at click time, and a null tab throws here.
		ConnectionInfoDialog.show( owner.currentTab.getConnection() );
	}
}
