package t3.utils.export.source;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.eclipse.jface.preference.JFacePreferences;
import org.eclipse.jface.viewers.StyledString;

import app.eldanex.gui.StyleUtils;

/**
 * The source of a unit: a saved connection (by the id of its tree entry,
 * {@code ConnectionManager.getItemInfo().getId()}), a database and optionally a collection.
 */
public abstract class SourceNode {
	protected final UUID connectionId;
	protected final String connectionName;
	protected final String database;
	protected final String collection;

	protected SourceNode(UUID connectionId, String connectionName, String database, String collection) {
		this.connectionId = connectionId;
		this.connectionName = connectionName;
		this.database = database;
		this.collection = collection;
	}

	public abstract TableNode getType();

	public UUID getConnectionId() {
		return connectionId;
	}

	public String getConnectionName() {
		return connectionName;
	}

	public String getDatabase() {
		return database;
	}

	public String getCollection() {
		return collection;
	}

	/** A connection and a database are chosen. */
	public boolean isDefined() {
		return connectionId != null && database != null && !database.isBlank();
	}

	public String getDatabaseStyle() {
		return JFacePreferences.DECORATIONS_COLOR;
	}

	public String getCollectionStyle() {
		return JFacePreferences.QUALIFIER_COLOR;
	}

	/** "database @ connection", or "database.collection @ connection". */
	public StyledString getStyledLabel() {
		StyledString label = StyleUtils.styled(String.valueOf(database), getDatabaseStyle());
		if (collection != null && !collection.isBlank())
			label.append(".").append(StyleUtils.styled(collection, getCollectionStyle()));
		return label.append(" @ " + connectionName);
	}

	/** The source as a map, with its "type"; {@link DatabaseNode#create} reads it back. */
	public Map toMap() {
		Map map = new HashMap();
		map.put("type", getType().name());
		map.put("connectionId", connectionId == null ? null : connectionId.toString());
		map.put("connectionName", connectionName);
		map.put("database", database);
		map.put("collection", collection);
		return map;
	}
}
