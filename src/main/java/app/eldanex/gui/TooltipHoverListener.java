/*
 * Shows a hover tooltip with the owner bar's tooltipText over one control. Each mouse entry
 * creates a fresh HoverTooltip with the fixed delay and sets its content, and mouse exit disposes
 * it if it is open.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.widgets.Control;

import t3.utils.gui.HoverTooltip;

class TooltipHoverListener extends MouseTrackAdapter
{
	final TargetSelectorBar owner;
	final Control control;
	final int hoverDelay;

	private HoverTooltip tooltip;

	TooltipHoverListener(TargetSelectorBar owner, Control control, int hoverDelay )
	{
		this.owner = owner;
		this.control = control;
		this.hoverDelay = hoverDelay;
	}

	/**
	 * {@inheritDoc}
	 *
	 */
	@Override
	public void mouseEnter( MouseEvent e )
	{
		tooltip = new HoverTooltip( control, hoverDelay );
		// tooltipText is read on entry, so text changed while the pointer is outside appears on
		// the next hover.
		tooltip.setContent( owner.tooltipText );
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
