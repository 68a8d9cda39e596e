package t3.tasks.model;

/** The kinds of task the task list holds. */
public enum TaskType {
	JSON_IMPORT, CSV_IMPORT, COLLECTION_IMPORT, SQL_IMPORT, MIGRATION_FROM_SQL, MIGRATION_TO_SQL, BSON_ARCHIVE_IMPORT,
	BSON_FOLDER_IMPORT, DCS, RESCHEMA, DATA_MASKING,
	/** IntelliShell scripts run on connections, each unit's output written to a file. */
	INTELLISHELL_SCRIPT
}
