package app.sharing.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;

import app.sharing.notify.NotificationDispatcher;
import app.sharing.notify.SharingApi;
import standin.SharingStandIn;
import t3.l.SharedFolder;
import t3.l.SharedResource;

class SharedCacheTest {

	/** Folders and resources on the sharing server reach the caches and their listeners through the notifications. */
	@Test
	void cachesFollowTheSharingServer() throws Exception {
		SharingStandIn server = SharingStandIn.start(0);
		String folderId = server.addFolder("Team queries");
		String resourceId = server.addResource(folderId, "Top customers", "query", "{\"total\": {\"$gt\": 100}}");
		System.setProperty(SharingApi.URL_PROPERTY, server.getUrl());
		try {
			Map<Object, Object> heard = new ConcurrentHashMap<>();
			SharedResourceCache.INSTANCE.addCacheUpdatedListener(heard::putAll);
			assertTrue(NotificationDispatcher.INSTANCE.start());

			waitFor(() -> SharedFolderCache.INSTANCE.getSharedFolders().size() == 1
					&& SharedResourceCache.INSTANCE.getResource(resourceId) != null);
			SharedFolder folder = (SharedFolder) SharedFolderCache.INSTANCE.getSharedFolders().get(0);
			assertEquals("Team queries", folder.getName());
			// listings come without content; it is fetched when asked for
			assertNull(SharedResourceCache.INSTANCE.getResource(resourceId).getContent());
			SharedResource resource = SharedResourceCache.INSTANCE.ensureResourceContentIsCached(SharedResourceCache.INSTANCE.getResource(resourceId));
			assertEquals("{\"total\": {\"$gt\": 100}}", resource.getContent());
			waitFor(() -> heard.containsKey(resource));

			// a change refetches the resource; a second resource joins the folder's list
			server.changeResource(folderId, resourceId, "{}");
			String second = server.addResource(folderId, "Open orders", "query", "{\"open\": true}");
			waitFor(() -> SharedResourceCache.INSTANCE.getResource(resourceId) != null
					&& "{}".equals(SharedResourceCache.INSTANCE.getResource(resourceId).getContent())
					&& SharedFolderCache.INSTANCE.getSharedFolder(folderId).getResourceIds().contains(second));

			// a deleted folder takes its resources with it
			server.deleteFolder(folderId);
			waitFor(() -> SharedFolderCache.INSTANCE.getSharedFolders().isEmpty()
					&& SharedResourceCache.INSTANCE.getResource(resourceId) == null
					&& SharedResourceCache.INSTANCE.getResource(second) == null);
		} finally {
			System.clearProperty(SharingApi.URL_PROPERTY);
			server.stop();
		}
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10_000;
		while (!condition.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			Thread.sleep(50);
		}
	}
}
