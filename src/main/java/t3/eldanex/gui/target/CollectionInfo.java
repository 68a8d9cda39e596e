package t3.eldanex.gui.target;

import org.bson.Document;

import com.mongodb.client.MongoCollection;

import app.utils.connman.ConnectionManager;
import t3.core.ConnectionRegistry;

/**
 * A query target: the id of a saved connection, a database of it and a collection (or view) of that
 * database; any of them may be null.
 */
public class CollectionInfo {
	private final String connectionId;
	private final String databaseName;
	private final String collectionName;

	public CollectionInfo() {
		this(null, null, null);
	}

	public CollectionInfo(String connectionId, String databaseName, String collectionName) {
		this.connectionId = connectionId;
		this.databaseName = databaseName;
		this.collectionName = collectionName;
	}

	public String getConnectionId() {
		return connectionId;
	}

	public String getDatabaseName() {
		return databaseName;
	}

	public String getCollectionName() {
		return collectionName;
	}

	/** The namespace the target names ("database.collection", or the database alone), or null. */
	public String getValue() {
		if (databaseName == null)
			return null;
		return collectionName == null ? databaseName : databaseName + "." + collectionName;
	}

	/** The open connection of the target, or null when it is not open (or there is no target). */
	public ConnectionManager getConnection() {
		for (ConnectionManager manager : ConnectionRegistry.getInstance().getManagers())
			if (manager.getId().equals(connectionId))
				return manager;
		return null;
	}

	/** The target collection on its open connection, or null when there is none. */
	public MongoCollection<Document> getCollection() {
		ConnectionManager connection = getConnection();
		return connection == null || databaseName == null || collectionName == null ? null
			: connection.getDatabase(databaseName).getCollection(collectionName);
	}
}
