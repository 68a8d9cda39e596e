package t3.utils.context;

import org.eclipse.jface.viewers.StyledString;

import app.utils.connman.ConnectionManager;

/** A collection or view of a database; a paste target that is the database itself has no name. */
public class CollectionContext {
	private final DatabaseContext database;
	private final String name;

	public CollectionContext(DatabaseContext database, String name) {
		this.database = database;
		this.name = name;
	}

	public DatabaseContext getDatabaseContext() {
		return database;
	}

	public ConnectionManager getConnectionManager() {
		return database.getConnectionManager();
	}

	public String getDatabaseName() {
		return database.getName();
	}

	public String getName() {
		return name;
	}

	/** A new styled string of the name each time. */
	public StyledString getStyledName() {
		return new StyledString(String.valueOf(name));
	}
}
