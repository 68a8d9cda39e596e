package t3.comparison;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.bson.Document;

import com.mongodb.client.MongoCollection;

import app.utils.connman.ConnectionManager;
import t3.core.ConnectionRegistry;

/** One side of a comparison: a collection of a database on a connection (its tree item id). */
public class CollectionConfig {
	private final UUID connectionId;
	private final String database;
	private final String collection;

	public CollectionConfig(UUID connectionId, String database, String collection) {
		this.connectionId = connectionId;
		this.database = database;
		this.collection = collection;
	}

	public static CollectionConfig of(ConnectionManager connection, String database, String collection) {
		return new CollectionConfig(connection.getItemInfo().getId(), database, collection);
	}

	public UUID getConnectionId() {
		return connectionId;
	}

	public String getDatabase() {
		return database;
	}

	public String getCollection() {
		return collection;
	}

	/** The open connection this side is on, or null when it is not open. */
	public ConnectionManager findConnection() {
		for (ConnectionManager manager : ConnectionRegistry.getInstance().getManagers())
			if (manager.getItemInfo().getId().equals(connectionId))
				return manager;
		return null;
	}

	/** The collection through the driver; fails when its connection is not open. */
	public MongoCollection<Document> open() {
		ConnectionManager connection = findConnection();
		if (connection == null)
			throw new IllegalStateException("The connection of " + this + " is not open.");
		return connection.getDatabase(database).getCollection(collection);
	}

	public Map toMap() {
		Map map = new LinkedHashMap();
		map.put("connectionId", String.valueOf(connectionId));
		map.put("database", database);
		map.put("collection", collection);
		return map;
	}

	/** The connection comes from the caller, the rest from the map. */
	public static CollectionConfig fromMap(Map map, UUID connectionId) {
		return new CollectionConfig(connectionId, (String) map.get("database"), (String) map.get("collection"));
	}

	public static CollectionConfig fromStrictMap(Map map) {
		return fromMap(map, UUID.fromString((String) map.get("connectionId")));
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof CollectionConfig))
			return false;
		CollectionConfig that = (CollectionConfig) o;
		return Objects.equals(connectionId, that.connectionId) && Objects.equals(database, that.database)
				&& Objects.equals(collection, that.collection);
	}

	@Override
	public int hashCode() {
		return Objects.hash(connectionId, database, collection);
	}

	@Override
	public String toString() {
		return database + "." + collection;
	}
}
