package t3.utils.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/** Colour arithmetic. */
public final class ColorUtil {
	private ColorUtil() {
	}

	/** The colour blended into the widgets' background: alpha 255 keeps it, 0 gives the background. */
	public static Color fade(Color color, int alpha) {
		Color background = Display.getDefault().getSystemColor(SWT.COLOR_LIST_BACKGROUND);
		return new Color(blend(color.getRed(), background.getRed(), alpha), blend(color.getGreen(), background.getGreen(), alpha),
				blend(color.getBlue(), background.getBlue(), alpha));
	}

	private static int blend(int value, int background, int alpha) {
		return background + (value - background) * alpha / 255;
	}
}
