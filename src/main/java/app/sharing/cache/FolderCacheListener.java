package app.sharing.cache;

import java.util.HashSet;

import app.sharing.notify.CacheOutdatedEvent;
import app.sharing.notify.CacheResetEvent;
import app.sharing.notify.SharingEventListener;
import app.sharing.notify.SharingNotification;

class FolderCacheListener implements SharingEventListener {
	final SharedFolderCache cache;

	FolderCacheListener(SharedFolderCache cache) {
		this.cache = cache;
	}

	/**
	 * Marks the cache as outdated and reloads all shared folders.
	 */
	@Override
	public void onCacheOutdated(CacheOutdatedEvent event)
	{
		// Clears first, then reloads right away rather than waiting for the next reader.
		this.cache.setCacheOutdated();
		this.cache.getSharedFolders();
	}

	/**
	 * Unlike setCacheOutdated this leaves cacheIsCurrent unchanged, so readers get an empty cache
	 * instead of a reload.
	 */
	@Override
	public void onCacheReset(CacheResetEvent event)
	{
		// remove every cached folder
		new HashSet<>(this.cache.cachedFolders.keySet()).forEach(this.cache::removeFolderFromCache);
	}

	/**
	 * A notification pertaining to the top-level of a folder itself has arrived.
	 */
	@Override
	public void onFolderNotification(SharingNotification notification)
	{
		// Any other notification type is ignored.
		switch (notification.getNotificationType())
		{
		case NEW:
		case CHANGED:
			// NEW and CHANGED both drop the folder and refetch it.
			this.cache.refreshFolder(notification.getFolderId());
			break;
		case DELETED:
			this.cache.removeFolderFromCache(notification.getFolderId());
			break;
		}
	}
}
