package t3.utils.gui.widgets.shell;

import org.eclipse.swt.widgets.Shell;

/** Helpers for shells. */
public final class ShellHelper {
	private ShellHelper() {
	}

	/** Restores a minimized shell and raises it above the other windows. */
	public static void bringToFront(Shell shell) {
		if (shell == null || shell.isDisposed())
			return;
		if (shell.getMinimized())
			shell.setMinimized(false);
		shell.forceActive();
		shell.moveAbove(null);
	}
}
