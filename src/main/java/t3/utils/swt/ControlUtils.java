package t3.utils.swt;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

/** Helpers for SWT controls. */
public final class ControlUtils {
	private ControlUtils() {
	}

	/** The display of the UI thread. */
	public static Display getDisplay() {
		return Display.getDefault();
	}

	/** Whether the widget is missing or disposed. */
	public static boolean isDisposed(Widget widget) {
		return !isUsable(widget);
	}

	/** Runs the task later on the UI thread. */
	public static void asyncExec(Runnable task) {
		getDisplay().asyncExec(task);
	}

	/** Draws a one-pixel frame along the control's edges. */
	public static void drawBorder(GC gc, Control control, Color color) {
		Point size = control.getSize();
		gc.setForeground(color);
		gc.drawRectangle(0, 0, size.x - 1, size.y - 1);
	}

	/** The outermost shell that holds the shell. */
	public static Shell getTopShell(Shell shell) {
		while (shell.getParent() instanceof Shell parent)
			shell = parent;
		return shell;
	}

	/** Shows the shell, un-minimized, above the others. */
	public static void bringToFront(Shell shell) {
		if (shell.getMinimized())
			shell.setMinimized(false);
		shell.setVisible(true);
		shell.forceActive();
	}

	/** Whether the widget exists and is not disposed. */
	public static boolean isUsable(Widget widget) {
		return widget != null && !widget.isDisposed();
	}
}
