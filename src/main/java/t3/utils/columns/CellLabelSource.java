/*
 * Supplies a table cell's text for a row element, and optionally its image, colours, font and
 * tooltip. Implementers override only the defaults they need.
 */
package t3.utils.columns;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

/**
 * Only getText must be implemented; every other attribute defaults to null.
 */
public interface CellLabelSource {

	public String getText(Object element);

	default Image getImage(Object element) {
		return null;
	}

	default Color getBackground(Object element) {
		return null;
	}

	default Color getForeground(Object element) {
		return null;
	}

	default Font getFont(Object element) {
		return null;
	}

	default String getToolTipText(Object element) {
		return null;
	}
}
