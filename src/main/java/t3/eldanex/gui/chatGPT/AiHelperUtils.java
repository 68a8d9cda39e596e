package t3.eldanex.gui.chatGPT;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Monitor;

import t3.utils.layout.PropertyStore;

/** Small helpers shared by the AI Helper's panel and window. */
public final class AiHelperUtils {
	private AiHelperUtils() {
	}

	/** Usage events are written to the log in this build, so they are always on. */
	public static boolean isTelemetryEnabled() {
		return true;
	}

	/** The name a usage event gives for the part it came from. */
	public static String getSourceName(Class source) {
		return source.getSimpleName();
	}

	/** The width and height saved by {@link AiHelperWindowState#saveSize}, or the defaults. */
	public static int[] getStoredSize(PropertyStore store, int defaultWidth, int defaultHeight) {
		return new int[] { store.getInt(AiHelperWindowState.WIDTH, defaultWidth),
				store.getInt(AiHelperWindowState.HEIGHT, defaultHeight) };
	}

	/** The bounds of the monitor holding the point; the primary monitor's when none does. */
	public static Rectangle getMonitorBounds(Display display, Point point) {
		for (Monitor monitor : display.getMonitors())
			if (monitor.getBounds().contains(point))
				return monitor.getBounds();
		return display.getPrimaryMonitor().getBounds();
	}
}
