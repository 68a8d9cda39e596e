package app.sharing.cache;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A reusable framework for batching items of change and periodically notifying of
 * things that happened.
 */
public class CacheUpdateNotifier {
	/**
	 * Item to its latest CacheChangeType. Recording the same item again overwrites the type but
	 * keeps the first insertion order.
	 */
	final Map pendingChanges = new LinkedHashMap();
	/**
	 * Listeners notified of batches of changes, copy-on-write so they may come and go during a batch
	 */
	final List<CacheUpdateListener> listeners = new CopyOnWriteArrayList<>();
	/**
	 * Daemon timer, so it does not keep the JVM running.
	 */
	private final Timer flushTimer = new Timer(true);

	public CacheUpdateNotifier() {
	}

	/**
	 * Add a listener for some kind of change event, which will be asynchronously notified of batches of changes.
	 *
	 * @param listener Something that can handle a batch of changes (ie a map)
	 */
	public void addCacheUpdatedListener(CacheUpdateListener listener)
	{
		this.listeners.add(listener);
	}

	/**
	 * Remove a listener.
	 *
	 * @param listener Listener to remove.
	 */
	public void removeCacheUpdatedListener(CacheUpdateListener listener)
	{
		this.listeners.remove(listener);
	}

	public synchronized void recordChange(Object item, CacheChangeType changeType)
	{
		this.pendingChanges.put(item, changeType);
	}

	public void startFlushTimer()
	{
		CacheNotifyTask cacheNotifyTask = new CacheNotifyTask(this);
		// The first flush runs after 500 ms and then every 500 ms. Each call schedules another
		// task on the same timer.
		this.flushTimer.schedule(cacheNotifyTask, 500L, 500L);
	}
}
