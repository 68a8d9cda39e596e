/*
 * Label source that returns null for every property of every element: text, image, background,
 * foreground, font and tooltip.
 */
package t3.utils.columns;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

class NullLabelProvider implements CellLabelSource {

	final SimpleColumnSpec column;

	NullLabelProvider(SimpleColumnSpec column) {
		this.column = column;
	}

	@Override
	public String getText(Object element) {
		// The text is null rather than an empty string, so callers of this source must accept null
		// text.
		return null;
	}

	@Override
	public Image getImage(Object element) {
		return null;
	}

	@Override
	public Color getBackground(Object element) {
		return null;
	}

	@Override
	public Color getForeground(Object element) {
		return null;
	}

	@Override
	public Font getFont(Object element) {
		return null;
	}

	@Override
	public String getToolTipText(Object element) {
		return null;
	}
}
