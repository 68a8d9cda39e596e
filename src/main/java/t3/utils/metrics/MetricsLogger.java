package t3.utils.metrics;

import org.pmw.tinylog.Logger;

import t3.utils.tree.DatabaseNode;

/** Usage metrics: sent nowhere, each one is written to the log. */
public enum MetricsLogger {
	INSTANCE;

	public void logDatabaseCount(DatabaseNode connection, int count) {
		Logger.debug("metrics: connection {} shows {} databases", connection.getName(), count);
	}

	public void logCollectionCount(String database, int count) {
		Logger.debug("metrics: database {} lists {} items", database, count);
	}
}
