package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Opens the owner's panel when selected.
 */
class OpenPanelListener extends SelectionAdapter
{
	final PanelOwner owner;

	/**
	 * @param owner Instance of the class that owns the panel to open.
	 */
	OpenPanelListener( PanelOwner owner )
	{
		this.owner = owner;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void widgetSelected( SelectionEvent event )
	{
		// The event is ignored, so every selection calls openPanel again.
		owner.openPanel();
	}
}
