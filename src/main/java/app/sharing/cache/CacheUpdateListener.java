package app.sharing.cache;

import java.util.Map;

/**
 * Listener that receives batches of updates.
 */
@FunctionalInterface
public interface CacheUpdateListener {
	/**
	 * changes maps each item to a CacheChangeType. Called on the timer thread, or on the
	 * registering thread for the initial snapshot.
	 */
	void cacheItemsUpdated(Map changes);
}
