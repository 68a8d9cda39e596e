/*
 * Tells the shared OverlayManager to reposition whenever the listened control moves or resizes,
 * passing false for a move and true for a resize.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;

import t3.eldanex.gui.overlay.OverlayManager;

class ResizeMoveListener implements ControlListener
{
	final CollectionView owner;

	ResizeMoveListener( CollectionView owner )
	{
		this.owner = owner;
	}

	/**
	 * {@inheritDoc}
	 *
	 */
	@Override
	public void controlMoved( ControlEvent event )
	{
		OverlayManager.getInstance().reposition( false );
	}

	/**
	 * {@inheritDoc}
	 *
	 */
	@Override
	public void controlResized( ControlEvent event )
	{
		OverlayManager.getInstance().reposition( true );
	}
}
