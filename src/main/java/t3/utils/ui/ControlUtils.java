package t3.utils.ui;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;

import t3.utils.OsUtils;

/** Helpers for SWT controls. */
public final class ControlUtils {
	private ControlUtils() {
	}

	public static boolean isDisposed(Control control) {
		return control == null || control.isDisposed();
	}

	public static boolean isNullOrDisposed(org.eclipse.swt.widgets.Widget widget) {
		return widget == null || widget.isDisposed();
	}

	/** Sets a menu item's label unless the item is missing (its feature off) or disposed. */
	public static void setLabel(org.eclipse.swt.widgets.MenuItem item, String label) {
		if (!isNullOrDisposed(item))
			item.setText(label);
	}

	public static void setEnabled(org.eclipse.swt.widgets.MenuItem item, boolean enabled) {
		if (!isNullOrDisposed(item))
			item.setEnabled(enabled);
	}

	/** Runs the task later on the UI thread, unless the display is gone by then. */
	public static void runOnUiThread(Runnable task) {
		org.eclipse.swt.widgets.Display display = org.eclipse.swt.widgets.Display.getDefault();
		if (!display.isDisposed())
			display.asyncExec(task);
	}

	/** Runs the task later on the control's UI thread, unless the control is gone by then. */
	public static void runOnControl(Control control, Runnable task) {
		if (isDisposed(control))
			return;
		control.getDisplay().asyncExec(() -> {
			if (!isDisposed(control))
				task.run();
		});
	}

	/** Runs the task later on the UI thread. */
	public static void asyncExec(Runnable task) {
		org.eclipse.swt.widgets.Display.getDefault().asyncExec(task);
	}

	/** Runs the task later on the viewer's UI thread, unless its control is gone by then. */
	public static void runOnUi(Viewer viewer, Runnable task) {
		runOnControl(viewer.getControl(), task);
	}

	/**
	 * Turns a logical sort direction into the one a table shows, and back: GTK draws the arrows the
	 * other way round, so there UP and DOWN swap.
	 */
	public static int sortDirectionValue(int direction) {
		if (!OsUtils.isLinux())
			return direction;
		return direction == SWT.UP ? SWT.DOWN : direction == SWT.DOWN ? SWT.UP : direction;
	}

	/** DOWN for UP, UP for anything else. */
	public static int oppositeSortDirection(int direction) {
		return direction == SWT.UP ? SWT.DOWN : SWT.UP;
	}
}
