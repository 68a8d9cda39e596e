package t3.utils.export.source;

import java.util.Map;
import java.util.UUID;

/** A source on a database of a connection, optionally on one of its collections. */
public class DatabaseNode extends SourceNode {

	public DatabaseNode(UUID connectionId, String connectionName, String database, String collection) {
		super(connectionId, connectionName, database, collection);
	}

	@Override
	public TableNode getType() {
		return TableNode.DATABASE;
	}

	/** The source of this type written by {@link SourceNode#toMap()}. */
	public static SourceNode create(TableNode type, Map map) {
		String id = (String) map.get("connectionId");
		switch (type) {
		case DATABASE:
			return new DatabaseNode(id == null ? null : UUID.fromString(id), (String) map.get("connectionName"), (String) map.get("database"),
					(String) map.get("collection"));
		default:
			throw new IllegalArgumentException("Unknown source type " + type);
		}
	}
}
