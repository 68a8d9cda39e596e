package app.sharing.cache;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

import app.sharing.notify.CacheResetEvent;
import app.sharing.notify.FolderNotification;
import app.sharing.notify.NotificationType;
import app.sharing.notify.SharingEventListener;
import app.sharing.notify.SharingNotification;
import t3.l.SharedFolder;

/**
 * Something that listens for events which indicate that stuff in the shared
 * resource cache needs to be refreshed, and refresh them.
 */
class ResourceCacheListener implements SharingEventListener {
	final SharedResourceCache cache;

	ResourceCacheListener(SharedResourceCache cache) {
		this.cache = cache;
	}

	/**
	 * Iterates a key copy because each removal changes the map and records a DELETED change.
	 */
	@Override
	public void onCacheReset(CacheResetEvent event)
	{
		// drop every cached resource
		new HashSet<>(this.cache.cachedResources.keySet()).forEach(this.cache::removeResourceFromCache);
	}

	@Override
	public void onFolderNotification(SharingNotification notification)
	{
		// the folder was deleted, so drop all of its cached resources
		if (notification.getNotificationType() == NotificationType.DELETED)
		{
			synchronized (this)
			{
				// Keys are collected first and removed afterwards, so the map is not modified
				// while it is streamed.
				List<String> keys = this.cache.cachedResources.entrySet().stream()
					.filter((e) -> e.getValue().getFolderId().equals(notification.getFolderId()))
					.map(Map.Entry::getKey)
					.toList();
				for (String key : keys)
				{
					this.cache.removeResourceFromCache(key);
				}
			}
		}
	}

	@Override
	public void onFolderContentNotification(FolderNotification notification)
	{
		// look up the folder the resource belongs to
		SharedFolder folderFromCache = SharedFolderCache.INSTANCE.getSharedFolder(notification.getFolderId());

		// Notifications for folders not in the folder cache are ignored. The lookup may first
		// reload all folders if that cache is stale.
		if (folderFromCache != null)
		{
			if (notification.getNotificationType() == NotificationType.NEW)
			{
				// add the resource ID to the folder if it isn't there yet
				folderFromCache.modifyResourceIds((List list) -> {
					// The contains check keeps the ID list free of duplicates when the same NEW
					// notification arrives twice.
					if (!list.contains(notification.getResourceId()))
					{
						list.add(notification.getResourceId());						
					}
				});
				// fetch the resource if it isn't cached yet
				if (this.cache.getResource(notification.getResourceId()) == null)
				{
					// On a cache miss this fetches from the server on the listener's thread.
					this.cache.ensureResourceContentIsCached(
						notification.getFolderId(),
						notification.getResourceId());
				}
			}
			else if (notification.getNotificationType() == NotificationType.CHANGED)
			{
				// CHANGED always drops and refetches, whether or not the folder's ID list has the
				// resource.
				this.cache.refreshResource(
					notification.getFolderId(),
					notification.getResourceId());
			}
			else if (notification.getNotificationType() == NotificationType.DELETED)
			{
				// remove the resource ID from the folder and drop the resource
				folderFromCache.modifyResourceIds((List list) -> {
					// Removes the first matching ID, or nothing if it is absent.
					list.remove(notification.getResourceId());
				});
				this.cache.removeResourceFromCache(
					notification.getResourceId());
			}
		}
	}
}
