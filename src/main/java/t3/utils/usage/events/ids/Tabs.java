package t3.utils.usage.events.ids;

/** The tabs and views that usage events and the bookmark filter name. */
public enum Tabs {
	COLLECTION_TAB, EXPORT_QUERY_TAB, INTELLI_SHELL, AGGREGATION_EDITOR, EXPORT_AGGREGATION_TAB, SQL_TAB, BOOKMARK_MANAGER
}
