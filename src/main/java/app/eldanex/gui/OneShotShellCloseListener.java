package app.eldanex.gui;

import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;

/**
 * One-Shot Shell Close Listener class.
 */
class OneShotShellCloseListener extends ShellAdapter {
	/**
	 * The Runnable object.
	 */
	final Runnable callback;
	/**
	 * The App Window object.
	 */
	final AppWindow appWindow;

	/**
	 * One-Shot Shell Close Listener constructor.
	 *
	 * @param appWindow the App Window object
	 * @param runnable the Runnable object
	 */
	OneShotShellCloseListener(AppWindow appWindow, Runnable runnable) {
		this.appWindow = appWindow;
		callback = runnable;
	}

	/** {@inheritDoc} */
	@Override
	public void shellClosed(ShellEvent arg) {
		// Detaches before checking doit, so this fires at most once even when the close is
		// cancelled and the callback never runs.
		AppWindow.shell.removeShellListener(this);
		// Runs the callback only if no earlier listener cancelled the close.
		if (arg.doit)
			callback.run();
	}
}
