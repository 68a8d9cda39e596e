package t3.utils.export.sources;

import java.util.UUID;

import org.bson.Document;

import com.mongodb.client.MongoCollection;

import app.utils.connman.ConnectionManager;
import t3.eldanex.gui.helpers.MongoHelper;

/** A collection (or view) of an open connection that an export reads. */
public class CollectionSource {
	private final ConnectionManager connection;
	private final String databaseName;
	private final String collectionName;

	public CollectionSource(ConnectionManager connection, String databaseName, String collectionName) {
		this.connection = connection;
		this.databaseName = databaseName;
		this.collectionName = collectionName;
	}

	/** The id of the source's connection. */
	public UUID getId() {
		return connection.getItemInfo().getId();
	}

	public ConnectionManager getConnection() {
		return connection;
	}

	public String getDatabaseName() {
		return databaseName;
	}

	public String getCollectionName() {
		return collectionName;
	}

	/** The namespace: database.collection. */
	public String getFullName() {
		return databaseName + "." + collectionName;
	}

	/** Whether the documents can't be changed: the source is a view. */
	public boolean isLocked() {
		return MongoHelper.findCollection(connection.getDatabase(databaseName), collectionName).map(info -> "view".equals(info.getString("type")))
				.orElse(false);
	}

	public MongoCollection<Document> getCollection() {
		return connection.getDatabase(databaseName).getCollection(collectionName);
	}
}
