package t3.utils;

/**
 * The features a tab or panel is gated by; each stands for the {@link Feature} of the same name,
 * which {@link FeatureAccess} checks.
 */
public enum AppFeature {
	ADD_EDIT_VALIDATORS, AGGREGATION_EDITOR, AI_HELPER, COLLECTION_TAB, COMPARE_AND_SYNC, COPY_CONNECTION_TREE_ITEMS,
	CURRENT_OPERATIONS, INTELLISHELL, MAP_REDUCE, ROLES_TAB, SAVED_QUERIES_AND_HISTORY, SCHEMA_EXPLORER,
	SERVER_STATUS_CHARTS, SQL_IMPORT, SQL_QUERY, TASKS, USERS_TAB, VALUE_SEARCH, VISUAL_QUERY_BUILDER;

	public Feature getFeature() {
		return Feature.valueOf(name());
	}
}
