/*
 * Shows a hover tooltip for one control. Entering the control creates a new HoverTooltip with the
 * owner's delay, and leaving it disposes that tooltip if it is open.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.widgets.Control;

import t3.utils.gui.HoverTooltip;

class HoverTooltipListener extends MouseTrackAdapter
{
	final DatabaseInfoBar owner;
	final Control control;

	private HoverTooltip tooltip;

	HoverTooltipListener( DatabaseInfoBar owner, Control control )
	{
		this.owner = owner;
		this.control = control;
	}

	/**
	 * {@inheritDoc}
	 *
	 */
	@Override
	public void mouseEnter( MouseEvent e )
	{
		// The delay is read from the owner on each entry, so a changed hoverDelay applies from the
		// next hover.
		tooltip = new HoverTooltip( control, owner.hoverDelay );
	}

	/**
	 * {@inheritDoc}
	 *
	 */
	@Override
	public void mouseExit( MouseEvent e )
	{
		if ( tooltip != null && tooltip.isOpen() == true )
		{
			tooltip.dispose();
		}
	}
}
