package app.sharing.cache;

import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bson.types.ObjectId;

import app.sharing.notify.NotificationDispatcher;
import app.sharing.notify.SharingApi;
import app.sharing.notify.SharingEventListener;
import t3.l.SharedFolder;
import t3.l.SharedFolderBundle;
import t3.utils.DPI;

/**
 * An in-memory cache of {@link SharedFolder} objects, and methods
 * for registering for and listening for changes in those objects
 */
public enum SharedFolderCache {
	/**
	 * A single enum constant, so there is exactly one folder cache.
	 */
	INSTANCE;

	/**
	 * Keyed by the folder ID's hex string. Package-private so FolderCacheListener can snapshot the
	 * keys.
	 */
	final Map<String, SharedFolder> cachedFolders = new LinkedHashMap<>();
	/**
	 * Second index into cachedFolders: the name-based UUID of the ID's bytes mapped to the hex
	 * string. Entries are put and removed alongside cachedFolders.
	 */
	private final Map<UUID, String> folderUUIDs = new LinkedHashMap<>();
	/**
	 * Starts true, so reads serve the empty map until the cache is first marked outdated.
	 */
	private boolean cacheIsCurrent = true;
	private final CacheUpdateNotifier cacheUpdateNotifier = new CacheUpdateNotifier();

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
		return new FolderCacheListener(this);
	}

	/**
	 * Whether the current local cache of folders is up to date
	 */
	public boolean isCacheCurrent()
	{
		return this.cacheIsCurrent;
	}

	/**
	 * Void the local cache of items, forcing the next consumer to fetch fresh data.
	 */
	public void setCacheOutdated()
	{
		this.cacheIsCurrent = false;
		// Runs under the notifier lock, the one the flush task takes to copy pending changes. It
		// iterates over a key copy because each removal changes cachedFolders.
		synchronized (this.cacheUpdateNotifier)
		{
			// and clear the in-memory stuff
			new HashSet<>(this.cachedFolders.keySet()).forEach(this::removeFolderFromCache);
		}
	}

	/**
	 * Replaces whatever is in the cache with the specified item, and notifies cache listeners
	 *
	 * @param folderId ID of the shared folder to refresh.
	 */
	final void refreshFolder(String folderId)
	{
		// remove and refetch while holding the notifier lock
		synchronized (this.cacheUpdateNotifier)
		{
			// If the fetch returns nothing, the folder stays removed and only its DELETED change
			// is reported.
			removeFolderFromCache(folderId);
			fetchFolder(folderId);
		}
	}

	/**
	 * Retrieves and removes a SharedFolder object from the cache and notifies listeners of the change
	 *
	 * @param folderId Remove shared folder with this ID (or do nothing if no such object in the cache).
	 */
	final void removeFolderFromCache(String folderId) {
		// folderId must be a valid ObjectId hex string, or the constructor throws before anything
		// is removed. For an uncached ID, remove yields null and that null is recorded as DELETED.
		synchronized (this.cacheUpdateNotifier)
		{
			this.folderUUIDs.remove(UUID.nameUUIDFromBytes(new ObjectId(folderId).toByteArray()));
			this.cacheUpdateNotifier.recordChange(
					this.cachedFolders.remove(folderId),
					CacheChangeType.DELETED);
		}
	}

	/**
	 * Tries to return a cached shared folder (or null if one does not exist in
	 * the cache)
	 * @param uuid ID of the folder to retrieve.
	 * @return A cached folder with the matching ID
	 */
	public SharedFolder getSharedFolder(UUID uuid)
	{
		// An unknown UUID gives a null ID string, and the lookup then finds nothing.
		return this.getSharedFolder(this.folderUUIDs.get(uuid));
	}

	/**
	 * Tries to return a cached shared folder (or null if one does not exist in
	 * the cache)
	 * @param folderId ID of the folder to retrieve.
	 * @return A cached folder with the matching ID
	 */
	public SharedFolder getSharedFolder(String folderId)
	{
		// A stale cache triggers a full reload first, a server round trip while team sharing is
		// enabled.
		if (!this.cacheIsCurrent)
			this.getSharedFolders();

		return this.cachedFolders.get(folderId);
	}

	/**
	 * Fetches a shared folder and puts it into the cache.
	 *
	 * @param folderId ID of the shared folder to fetch.
	 * @return The fetched shared folder, or null if it could not be fetched.
	 */
	private SharedFolder fetchFolder(String folderId)
	{
		// A null bundle means the folder could not be fetched, and nothing is cached.
		SharedFolderBundle sharedFolderBundle = SharingApi.fetchSharedFolder(folderId);

		if (sharedFolderBundle == null)
			return null;

		this.putFolderIntoCache(sharedFolderBundle);
		return sharedFolderBundle.folder;
	}

	/**
	 * List the shared folders this user has access to.
	 *
	 * @return A list of this user's SharedFolders
	 */
	public List getSharedFolders()
	{
		// reload and copy under the notifier lock, the one a refresh on the handler thread holds
		synchronized (this.cacheUpdateNotifier)
		{
			// reload only if the cache is outdated
			if (!this.cacheIsCurrent)
			{
				// and only while team sharing is enabled
				if (DPI.TEAM_SHARING.isEnabled()) {
					// clear these guys' contents
					this.cachedFolders.clear();
					// Both indexes are cleared together so no UUID points at a dropped folder.
					// Clearing records no DELETED changes; listeners only hear about the folders put
					// back.
					this.folderUUIDs.clear();

					// fetch all shared folders again
					SharingApi.getSharedFolders().forEach(this::putFolderIntoCache);

					// and we're brand new!
					this.cacheIsCurrent = true;
				}
			}

			// then sort them by ID
			List orderedFolders = this.cachedFolders.values().stream().sorted(Comparator.comparing(SharedFolder::getId))
				.collect(Collectors.toList());
			// Always a fresh sorted copy. With team sharing disabled and the cache stale, it holds
			// whatever remained, and cacheIsCurrent stays false.
			return orderedFolders;
		}
	}

	/**
	 * Parse a SharedFolderBundle, grab the shared folder data from it, associate it with its ID, and cache it.
	 *
	 * @param bundle SharedFolderBundle object describing a single shared folder.
	 */
	private void putFolderIntoCache(SharedFolderBundle bundle) {
		// nothing to cache without a folder
		if (bundle.folder == null)
			return;

		// Bundles without a folder were skipped above, so their resources are not cached either.
		ObjectId id = bundle.folder.getId();
		// folders can also be looked up by a UUID derived from their ID
		UUID uuid = UUID.nameUUIDFromBytes(id.toByteArray());

		// shared folder cache
		this.folderUUIDs.put(uuid, id.toHexString());
		// Both indexes store the same 24-character hex form of the 12-byte ID; the UUID is derived
		// from the 12 raw bytes.
		this.cachedFolders.put(id.toHexString(), bundle.folder);

		// shared resource cache
		SharedResourceCache.INSTANCE.cacheResourcesFromFolder(bundle);

		this.cacheUpdateNotifier.recordChange(bundle.folder, CacheChangeType.CHANGED);
	}

	/**
	 * Add a listener for some kind of change event, which will be asynchronously notified of batches of changes.
	 *
	 * @param listener Something that can handle a batch of changes (ie a map)
	 */
	public void addCacheUpdatedListener(CacheUpdateListener listener) {
		// The listener is registered before the snapshot, so folders still pending may reach it
		// again in the next batch.
		this.cacheUpdateNotifier.addCacheUpdatedListener(listener);

		// fire a fake event, so the listener can be updated with the current state
		if (this.cacheIsCurrent)
		{
			// This snapshot is delivered synchronously on the caller's thread, unlike the timed
			// batches.
			Map changes = new LinkedHashMap();
			for (Object folderAsObj : this.getSharedFolders())
			{
				changes.put(folderAsObj, CacheChangeType.CHANGED);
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
