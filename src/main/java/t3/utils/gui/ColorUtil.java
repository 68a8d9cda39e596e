package t3.utils.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/** Colour arithmetic. */
public final class ColorUtil {
	private static final java.util.Map<RGB, Color> cache = new java.util.concurrent.ConcurrentHashMap<>();

	private ColorUtil() {
	}

	/** The colour blended into the widgets' background: alpha 255 keeps it, 0 gives the background. */
	public static Color fade(Color color, int alpha) {
		Color background = Display.getDefault().getSystemColor(SWT.COLOR_LIST_BACKGROUND);
		return new Color(blend(color.getRed(), background.getRed(), alpha), blend(color.getGreen(), background.getGreen(), alpha),
				blend(color.getBlue(), background.getBlue(), alpha));
	}

	/** The colour of the components, kept for reuse. */
	public static Color getColor(int red, int green, int blue) {
		return cache.computeIfAbsent(new RGB(red, green, blue), Color::new);
	}

	/** A colour of the components, each clamped to 0..255. */
	public static Color createColor(int red, int green, int blue) {
		return new Color(clamp(red), clamp(green), clamp(blue));
	}

	private static int clamp(int value) {
		return Math.max(0, Math.min(255, value));
	}

	private static int blend(int value, int background, int alpha) {
		return background + (value - background) * alpha / 255;
	}
}
