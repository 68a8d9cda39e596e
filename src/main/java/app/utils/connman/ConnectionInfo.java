package app.utils.connman;

/** What other parts of the program read of a saved connection. */
public interface ConnectionInfo {

	String getId();

	String getName();

	/** "name (host:port)". */
	String getDescription();
}
