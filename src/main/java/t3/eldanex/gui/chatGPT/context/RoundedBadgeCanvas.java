/*
 * Draws a filled rounded capsule with text on a double-buffered canvas; computeSize and paintBadge
 * share the insets, so the preferred size fits the text plus padding.
 */
package t3.eldanex.gui.chatGPT.context;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

/**
 * Cápsula de texto com cantos arredondados, pintada diretamente sobre
 * um {@link Canvas}; o texto ganha padding real dentro da cápsula.
 */
final class RoundedBadgeCanvas extends Canvas {

	private static final int TEXT_INSET_X = 12;
	private static final int PADDING_Y = 4;
	private static final int CORNER_RADIUS = 14;

	private final String text;
	private final Color fillColor;

	RoundedBadgeCanvas( Composite parent, String text,
			String tooltip, Color fillColor ) {
		super( parent, SWT.DOUBLE_BUFFERED );
		// A null text becomes empty so measuring and drawing always get a string.
		this.text = text == null ? "" : text;
		this.fillColor = fillColor;
		// The parent's background shows in the corners left outside the rounded fill.
		setBackground( parent.getBackground() );
		setToolTipText( tooltip );
		addPaintListener( this::paintBadge );
	}

	@Override
	public Point computeSize( int wHint, int hHint, boolean changed ) {
		GC gc = new GC( this );
		try {
			Point extent = gc.textExtent( text );
			// For example, text measuring 40x15 gives a preferred size of 64x23.
			return new Point(
				extent.x + 2 * TEXT_INSET_X,
				extent.y + 2 * PADDING_Y );
		} finally {
			gc.dispose();
		}
	}

	private void paintBadge( PaintEvent e ) {
		Rectangle clientArea = getClientArea();
		GC gc = e.gc;
		gc.setBackground( getBackground() );
		// The whole area is cleared first so the corners outside the rounded shape match the
		// parent.
		gc.fillRectangle( clientArea );
		gc.setAdvanced( true );
		gc.setAntialias( SWT.ON );
		gc.setBackground( fillColor );
		gc.fillRoundRectangle( 0, 0, clientArea.width,
			clientArea.height, CORNER_RADIUS, CORNER_RADIUS );
		Point extent = gc.textExtent( text );
		// Centres vertically: height 23 with text height 15 gives textY 4.
		int textY = ( clientArea.height - extent.y ) / 2;
		gc.drawText( text, TEXT_INSET_X, textY, true );
	}
}
