package app.eldanex.gui;

import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;

/**
 * App Window Close Guard class.
 */
class AppWindowCloseGuard extends ShellAdapter {
	/**
	 * The App Window object.
	 */
	final AppWindow appWindow;

	/**
	 * App Window Close Guard constructor.
	 *
	 * @param appWindow the App Window object
	 */
	AppWindowCloseGuard(AppWindow appWindow) {
		this.appWindow = appWindow;
	}

	/** {@inheritDoc} */
	@Override
	public void shellClosed(ShellEvent event) {
		// A close already cancelled by an earlier listener stays cancelled; canQuit is asked only
		// otherwise.
		if (event.doit) {
			// Ask the app whether it may quit.
			event.doit = appWindow.canQuit();
		}

		// Prepare for quitting only when it is allowed.
		if (event.doit) {
			// Runs only after canQuit agreed, so nothing is prepared for a refused quit.
			appWindow.prepareQuit();
		}

		super.shellClosed(event);
	}
}
