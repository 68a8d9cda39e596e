package t3.model;

/** What a query target is chosen for; it decides which tree nodes the target dialog accepts. */
public enum TargetType {
	QUERY, AGGREGATION, SQL_QUERY, SCRIPT
}
