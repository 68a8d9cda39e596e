package app.sharing.cache;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.tuple.Pair;

import app.sharing.notify.NotificationDispatcher;
import app.sharing.notify.SharingApi;
import app.sharing.notify.SharingEventListener;
import t3.l.ResourceRequester;
import t3.l.SharedFolder;
import t3.l.SharedFolderBundle;
import t3.l.SharedResource;
import t3.l.item.SharedItem;

/**
 * An in-memory cache of Shared resources, and methods for registering for
 * and listening for changes in those resources.
 */
public enum SharedResourceCache {
	INSTANCE;

	/**
	 * Keyed by the resource ID's hex string. Wrapped as a synchronizedMap so single gets and puts
	 * from several threads do not interleave.
	 */
	final Map<String, SharedResource> cachedResources = Collections.synchronizedMap(new HashMap<>());
	private final CacheUpdateNotifier cacheUpdateNotifier;
	/**
	 * Lock objects for resource fetches in progress, keyed by (folder ID, resource ID),
	 * so that the same resource is not fetched by several threads at once.
	 */
	private final Map pendingGetResourceCalls;

	private SharedResourceCache() {
		this.cacheUpdateNotifier = new CacheUpdateNotifier();
		this.pendingGetResourceCalls = Collections.synchronizedMap(new HashMap());
	}

	/**
	 * Starts the change notifier and registers for sharing notifications
	 */
	public void setupEventHandler()
	{
		this.cacheUpdateNotifier.startFlushTimer();
		NotificationDispatcher.INSTANCE.addEventHandler(createNotificationHandler());
	}

	private SharingEventListener createNotificationHandler()
	{
		return new ResourceCacheListener(this);
	}

	/**
	 * Guarantees that the resource is properly cached, grabs the content if it's not in there
	 *
	 * @param item Shared item to check.
	 * @return The resource with its content, or null if it is not a cached shared resource or could not be fetched.
	 */
	public SharedResource ensureResourceContentIsCached(SharedItem item)
	{
		// only do it for shared resources
		if (!(item instanceof SharedResource))
			return null;

		SharedResource resource = (SharedResource)item;

		// nothing to do.
		if (resource.getFolderId() == null && resource.getContent() != null)
		{
			// A resource with content and no folder is returned as it is, without consulting the
			// cache.
			return resource;
		}

		// let's avoid getting the same resource more than once.
		// to do this, we will synchronize on this particular pair of strings...
		Pair uniquePair = Pair.of(resource.getFolderId(), resource.getId().toHexString());
		// Pair compares by value, so two threads asking for the same folder and resource IDs end
		// up sharing one token.
		Object pendingCallToken = new Object();

		synchronized(this.pendingGetResourceCalls)
		{
			// The check and the put must happen under one lock on the map, or two threads could
			// each install their own token.
			if (this.pendingGetResourceCalls.containsKey(uniquePair))
			{
				// other thread is already doing it, only use their one
				pendingCallToken = this.pendingGetResourceCalls.get(uniquePair);
			}
			else
			{
				// this thread does the fetch
				this.pendingGetResourceCalls.put(uniquePair, pendingCallToken);
			}
		}
		
		SharedResource result;
		// Threads with the same token run one at a time. The later one finds the content the first
		// one cached and returns without a server call.
		try
		{
			// we have the token, let's retrieve stuff.
			synchronized(pendingCallToken)
			{
				// re-fetch from the cache, in case the other thread did it for us (TOCTOU)
				SharedResource fromCache = this.getResource(resource.getId().toHexString());

				// Only resources already in the cache get their content fetched. An uncached item
				// returns null even when it has a folder ID.
				if (fromCache == null)
					return null;

				// the cached copy already has its content
				if (fromCache.getContent() != null)
					return fromCache;

				// without a folder there is nothing to fetch the content from
				if (fromCache.getFolderId() == null)
					return null;

				// then go fetch its content, or else the one that has been stored in the cache now
				result = this.ensureResourceContentIsCached(fromCache.getFolderId(), fromCache.getId().toHexString());
			}
		}
		finally
		{
			// release the pending call entry
			synchronized(this.pendingGetResourceCalls)
			{
				// The entry is removed even if the fetch throws. A thread already waiting keeps
				// its token, and later callers install a new one.
				this.pendingGetResourceCalls.remove(uniquePair);
			}
		}

		return result;
	}

	/**
	 * Verify that the specified resource is currently in the cache, and download it from the server if not.
	 *
	 * @param folderId ID of the folder the resource is in.
	 * @param resourceId ID of the resource to retrieve and cache.
	 * @return The downloaded (or cached) resource
	 */
	final SharedResource ensureResourceContentIsCached(String folderId, String resourceId)
	{
		// if it is already cached with content, don't overwrite it
		SharedResource resourceFromCache = this.getResource(resourceId);
		// Content present means no fetch. A cached entry without content is replaced by the server
		// copy.
		if (resourceFromCache != null && resourceFromCache.getContent() != null)
		{
			return resourceFromCache;
		}

		SharedResource fromServerWithContent = SharingApi.fetchResource(folderId, resourceId);


		// A failed fetch leaves the cache as it was, including any entry without content.
		if (fromServerWithContent != null)
		{
			this.cacheResource(fromServerWithContent);
		}

		return fromServerWithContent;
	}

	/**
	 * Replaces whatever is in the cache with the specified item, and notifies cache listeners
	 *
	 * @param folderId ID of the folder containing the resource.
	 * @param resourceId ID of the resource.
	 */
	public SharedResource refreshResource(String folderId, String resourceId)
	{
		SharedResource result;

		// remove and refetch while holding the notifier lock
		synchronized (this.cacheUpdateNotifier)
		{
			// clear it from the cache
			this.removeResourceFromCache(resourceId);

			// Both steps hold the notifier lock, so the flush task cannot copy pending changes
			// between the DELETED and the new CHANGED.
			result = this.ensureResourceContentIsCached(folderId, resourceId);
		}

		return result;
	}

	/**
	 * Makes sure that every cached resource of the given folder is populated with content.
	 *
	 * @param folder Shared folder to check.
	 * @param requester Not used.
	 */
	public void ensureResourceContentsAreCached(SharedFolder folder, ResourceRequester requester)
	{
		if (folder == null)
		{
			return;
		}

		// IDs not in the cache give null, which the item overload rejects and skips.
		for (String resourceId : folder.getResourceIds())
		{
			// attempt to populate this if it isn't already there
			this.ensureResourceContentIsCached(this.cachedResources.get(resourceId));
		}
	}

	/**
	 * Retrieves and removes a SharedResource object from the cache and notifies listeners of the change
	 *
	 * @param resourceId ID of the resource to be removed.
	 */
	public void removeResourceFromCache(String resourceId) {
		// An unknown ID makes remove return null, and that null is recorded as DELETED.
		this.cacheUpdateNotifier.recordChange(
			this.cachedResources.remove(resourceId),
			CacheChangeType.DELETED);
	}

	/**
	 * Caches all resources contained in the given folder bundle.
	 */
	public synchronized void cacheResourcesFromFolder(SharedFolderBundle bundle) {
		// Synchronized on the enum instance, which no other method here locks. bundle.resources
		// must not be null.
		bundle.resources.forEach(this::cacheResource);
	}

	/**
	 * Adds resource to cache and notifies about change
	 *
	 * @param resource Resource to add to cache
	 */
	public void cacheResource(SharedResource resource)
	{
		// Replaces any earlier entry with the same ID.
		this.cachedResources.put(resource.getId().toHexString(), resource);
		this.cacheUpdateNotifier.recordChange(resource, CacheChangeType.CHANGED);
	}

	/**
	 * Looks up a single SharedResource object from the local cache.
	 */
	public SharedResource getResource(String resourceId)
	{
		return this.cachedResources.get(resourceId);
	}

	/**
	 * Add a listener for some kind of change event, which will be asynchronously notified of batches of changes.
	 *
	 * @param listener Something that can handle a batch of changes (ie a map)
	 */
	public void addCacheUpdatedListener(CacheUpdateListener listener) {
		this.cacheUpdateNotifier.addCacheUpdatedListener(listener);

		// fire a fake event, so the listener can be updated with the current state
		if (SharedFolderCache.INSTANCE.isCacheCurrent())
		{
			// The snapshot is only sent while the folder cache is current, because resources are
			// loaded along with their folders.
			Map changes = new LinkedHashMap();
			// iterating a synchronized map's view needs the map's own lock
			synchronized (this.cachedResources)
			{
				for (Object resourceAsObj : this.cachedResources.values())
				{
					changes.put(resourceAsObj, CacheChangeType.CHANGED);
				}
			}
			listener.cacheItemsUpdated(changes);
		}
	}

	/**
	 * Remove a listener.
	 *
	 * @param listener Listener to remove.
	 */
	public void removeCacheUpdatedListener(CacheUpdateListener listener) {
		this.cacheUpdateNotifier.removeCacheUpdatedListener(listener);
	}
}
