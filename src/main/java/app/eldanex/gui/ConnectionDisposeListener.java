package app.eldanex.gui;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

/**
 * Connection Dispose Listener class.
 */
class ConnectionDisposeListener implements DisposeListener {
	/**
	 * The App Window object.
	 */
	final AppWindow appWindow;
	/**
	 * The Connection Manager object.
	 */
	final app.utils.connman.ConnectionManager connection;
	/**
	 * The connection handle.
	 */
	final t3.utils.connman.handles.ConnectionHandle handle;

	/**
	 * Connection Dispose Listener constructor.
	 *
	 * @param aW the App Window object
	 * @param c the Connection Manager object
	 * @param h the connection handle
	 */
	ConnectionDisposeListener(
		AppWindow aW,
		app.utils.connman.ConnectionManager c,
		t3.utils.connman.handles.ConnectionHandle h
	) {
		appWindow = aW;
		connection = c;
		handle = h;
	}

	/** {@inheritDoc} */
	@Override
	public void widgetDisposed(DisposeEvent arg) {
		// Closes the manager only when both manager and handle are non-null; if either is null,
		// disposal does nothing.
		if (null != connection && null != handle) {
			connection.close();
		}
	}
}
