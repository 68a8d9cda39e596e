/*
 * Draws each image on the default display at its first request and caches it by key; the class
 * lock keeps two threads from drawing the same key twice.
 */
package t3.utils.gui.images;

import java.util.EnumMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/** The images of {@link ImageKey}, drawn once each. */
public final class ImageRegistry {
	private static final Map<ImageKey, Image> images = new EnumMap<>(ImageKey.class);

	private ImageRegistry() {
	}

	public static synchronized Image get(ImageKey key) {
		return images.computeIfAbsent(key, k -> drawLinkBreak(Display.getDefault()));
	}

	private static Image drawLinkBreak(Display display) {
		Image image = new Image(display, 16, 16);
		GC gc = new GC(image);
		gc.setBackground(display.getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		gc.fillRectangle(0, 0, 16, 16);
		gc.setLineWidth(2);
		gc.setForeground(display.getSystemColor(SWT.COLOR_DARK_GRAY));
		// Two rounded link halves, each 6 by 4 pixels at y 6, sit at x 1 and x 9. This leaves a
		// 2-pixel gap from x 7 to 9, which the red slash crosses at about its middle.
		gc.drawRoundRectangle(1, 6, 6, 4, 3, 3);
		gc.drawRoundRectangle(9, 6, 6, 4, 3, 3);
		gc.setForeground(display.getSystemColor(SWT.COLOR_RED));
		gc.drawLine(5, 14, 11, 2);
		gc.dispose();
		return image;
	}
}
