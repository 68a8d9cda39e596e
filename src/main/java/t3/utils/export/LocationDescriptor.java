package t3.utils.export;

import org.eclipse.jface.viewers.StyledString;

/** Where a unit of work reads from: connection, database and collection, as plain and styled paths. */
public interface LocationDescriptor {
	String getPath();

	StyledString getStyledPath();

	String getDatabaseName();

	String getCollectionName();

	String getDatabaseStyle();

	String getCollectionStyle();

	String getConnectionName();
}
