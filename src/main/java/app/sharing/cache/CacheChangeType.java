package app.sharing.cache;

/**
 * Kind of change recorded for an item in the shared items cache.
 */
public enum CacheChangeType {
	/**
	 * Only the latest change per item is kept while a batch is pending.
	 */
	CHANGED,
	DELETED
}
