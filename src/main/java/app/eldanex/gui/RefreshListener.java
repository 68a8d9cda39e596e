package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Every selection refreshes the same target view, and the event itself is ignored.
 */
class RefreshListener extends SelectionAdapter
{
	final DataManagerView target;

	/**
	 * Selection listener that refreshes the given view.
	 *
	 * @param target Data Manager view to refresh.
	 */
	RefreshListener( DataManagerView target )
	{
		this.target = target;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void widgetSelected( SelectionEvent e )
	{
		target.refresh();
	}
}
