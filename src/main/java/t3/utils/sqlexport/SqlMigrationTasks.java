package t3.utils.sqlexport;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Function;

import org.pmw.tinylog.Logger;

import com.mongodb.client.MongoDatabase;

import app.utils.connman.ConnectionManager;
import t3.eldanex.gui.migration.Operation;
import t3.tasks.model.TaskType;
import t3.utils.sqlexport.mongomappings.MappingTable;
import t3.utils.tasks.TaskList;

/**
 * The SQL migrations as tasks of the task list. Settings: "sqlConnection" (a saved SQL
 * connection's name), "connection" (the id of an open MongoDB connection), "database"; for
 * {@link TaskType#MIGRATION_FROM_SQL} and {@link TaskType#SQL_IMPORT} "tables" and "operations"
 * (each {table, operation: the operation's map}; an unwind's map also holds "path" and its nested
 * "operations", each with "bindSource"), for
 * {@link TaskType#MIGRATION_TO_SQL} "collections" and "mappings" (for each collection whose
 * mappings were edited, {@link MappingTable#toSettings()}).
 */
public class SqlMigrationTasks {
	/** Where the runs find the open MongoDB connections. */
	public interface Connections {
		List<ConnectionManager> getOpenConnections();
	}

	/** Registers the runs of the SQL migrations and of the import dialog's SQL import, a migration from SQL without operations. */
	public static void register(Connections connections) {
		Function<Map<String, Object>, Callable<String>> fromSql = settings -> () -> {
			try (Connection sql = sqlConnection(settings).open()) {
				List<String> log = new ArrayList<>();
				Map<String, Long> written = SqlMigration.migrateFromSql(sql, (List<String>) settings.get("tables"),
						database(connections, settings), operations(settings), message -> {
							Logger.warn(message);
							log.add(message);
						});
				return "Documents written: " + written + (log.isEmpty() ? "" : "; " + log.size() + " warnings, first: " + log.get(0));
			}
		};
		TaskList.registerRunner(TaskType.MIGRATION_FROM_SQL, fromSql);
		TaskList.registerRunner(TaskType.SQL_IMPORT, fromSql);
		TaskList.registerRunner(TaskType.MIGRATION_TO_SQL, settings -> () -> {
			SqlConnectionInfo info = sqlConnection(settings);
			try (Connection sql = info.open()) {
				return "Rows written: " + SqlMigration.migrateToSql(database(connections, settings), (List<String>) settings.get("collections"), sql, info.kind,
						mappings(settings));
			}
		});
	}

	static SqlConnectionInfo sqlConnection(Map<String, Object> settings) {
		SqlConnectionInfo info = SqlConnectionStore.find((String) settings.get("sqlConnection"));
		if (info == null)
			throw new IllegalStateException("No SQL connection named " + settings.get("sqlConnection"));
		return info;
	}

	static MongoDatabase database(Connections connections, Map<String, Object> settings) {
		for (ConnectionManager c : connections.getOpenConnections())
			if (c.getId().equals(settings.get("connection")))
				return c.getDatabase((String) settings.get("database"));
		throw new IllegalStateException("Connect to the MongoDB connection of this task first");
	}

	/** The edited mapping tables of the collections, read from the settings. */
	static Map<String, MappingTable> mappings(Map<String, Object> settings) {
		Map<String, MappingTable> tables = new LinkedHashMap<>();
		((Map<String, List<Map<String, Object>>>) settings.getOrDefault("mappings", Map.of()))
				.forEach((collection, list) -> tables.put(collection, MappingTable.fromSettings(collection, list)));
		return tables;
	}

	/** The operations of each table, read from the settings. */
	public static Map<String, List<Operation>> operations(Map<String, Object> settings) {
		Map<String, List<Operation>> byTable = new LinkedHashMap<>();
		for (Object o : (List<?>) settings.getOrDefault("operations", List.of())) {
			Map<?, ?> entry = (Map<?, ?>) o;
			byTable.computeIfAbsent((String) entry.get("table"), t -> new ArrayList<>()).add(Operation.fromMap((Map) entry.get("operation")));
		}
		return byTable;
	}

}
