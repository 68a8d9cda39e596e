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
	 * @param appWindow the App Window object
	 * @param connection the Connection Manager object
	 * @param handle the connection handle
	 */
	ConnectionDisposeListener(
		AppWindow appWindow,
		app.utils.connman.ConnectionManager connection,
		t3.utils.connman.handles.ConnectionHandle handle
	) {
		this.appWindow = appWindow;
		this.connection = connection;
		this.handle = handle;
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
