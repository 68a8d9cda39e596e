package t3.utils.context;

import org.eclipse.jface.viewers.StyledString;

import app.utils.connman.ConnectionManager;

/** A database of an open connection, as a copy or a paste names it. */
public class DatabaseContext {
	private final ConnectionManager connectionManager;
	private final String name;

	public DatabaseContext(ConnectionManager connectionManager, String name) {
		this.connectionManager = connectionManager;
		this.name = name;
	}

	public ConnectionManager getConnectionManager() {
		return connectionManager;
	}

	public String getName() {
		return name;
	}

	/** A new styled string of the name each time. */
	public StyledString getStyledName() {
		return new StyledString(name);
	}
}
