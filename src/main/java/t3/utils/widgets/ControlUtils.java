package t3.utils.widgets;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;

/** Helpers for SWT controls. */
public final class ControlUtils {
	private static final Set<Object> pending = new HashSet<>();

	private ControlUtils() {
	}

	/** Runs the task later on the UI thread; while one task of a key waits, others of that key are dropped. */
	public static void asyncExec(Object key, Runnable task) {
		synchronized (pending) {
			if (!pending.add(key))
				return;
		}
		Display.getDefault().asyncExec(() -> {
			synchronized (pending) {
				pending.remove(key);
			}
			task.run();
		});
	}

	/** Whether the widget is missing or disposed. */
	public static boolean isDisposed(org.eclipse.swt.widgets.Widget widget) {
		return widget == null || widget.isDisposed();
	}

	/** Whether the control is there, not disposed, and shown. */
	public static boolean isActive(org.eclipse.swt.widgets.Control control) {
		return !isDisposed(control) && control.isVisible();
	}

	/** Opens the menu on a right-click on the control and on its children. */
	public static void attachMenu(org.eclipse.swt.widgets.Control control, org.eclipse.swt.widgets.Menu menu) {
		control.setMenu(menu);
		if (control instanceof org.eclipse.swt.widgets.Composite)
			for (org.eclipse.swt.widgets.Control child : ((org.eclipse.swt.widgets.Composite) control).getChildren())
				attachMenu(child, menu);
	}

	public static TableState saveState(Table table) {
		int[] widths = new int[table.getColumnCount()];
		for (int i = 0; i < widths.length; i++)
			widths[i] = table.getColumn(i).getWidth();
		return new TableState(table.getColumnOrder(), widths);
	}

	/** Restores a saved state when the table still has the same number of columns. */
	public static void restoreState(Table table, TableState state) {
		if (state == null || state.widths.length != table.getColumnCount())
			return;
		for (int i = 0; i < state.widths.length; i++)
			table.getColumn(i).setWidth(state.widths[i]);
		table.setColumnOrder(state.order);
	}
}
