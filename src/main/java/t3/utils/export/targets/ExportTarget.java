package t3.utils.export.targets;

import app.utils.connman.ConnectionManager;

/** Where the documents of an export item go. */
public interface ExportTarget {
	boolean requiresConnection();

	/** The connection the target needs, or null. */
	ConnectionManager getConnection();
}
