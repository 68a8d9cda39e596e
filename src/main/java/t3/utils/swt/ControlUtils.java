package t3.utils.swt;

import org.eclipse.swt.widgets.Display;

/** Helpers for SWT controls. */
public final class ControlUtils {
	private ControlUtils() {
	}

	/** The display of the UI thread. */
	public static Display getDisplay() {
		return Display.getDefault();
	}

	/** Whether the widget exists and is not disposed. */
	public static boolean isUsable(org.eclipse.swt.widgets.Widget widget) {
		return widget != null && !widget.isDisposed();
	}
}
