/*
 * Checks the shared-folder and shared-resource caches against a local sharing server, and the
 * batched change notifier behind them. The first test points SharingApi at the server and starts
 * NotificationDispatcher. It then follows a folder and resource, a content change, a new resource
 * and a folder deletion through SharedFolderCache, SharedResourceCache, their listeners and
 * SharedItemsDialog. waitFor pumps SWT events, or sleeps 20 ms when none are queued, until a
 * condition holds, and fails after ten seconds.
 */
package app.sharing.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.Test;

import app.sharing.notify.NotificationDispatcher;
import app.sharing.notify.SharingApi;
import app.sharing.ui.SharedItemsDialog;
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
		// The URL is set before the dispatcher starts, and cleared in finally so later code does
		// not reach this server.
		System.setProperty(SharingApi.URL_PROPERTY, server.getUrl());
		try {
			Map<Object, Object> heard = new ConcurrentHashMap<>();
			// heard collects every change map that the resource cache sends to its listeners.
			SharedResourceCache.INSTANCE.addCacheUpdatedListener(heard::putAll);
			assertTrue(NotificationDispatcher.INSTANCE.start());

			waitFor(() -> SharedFolderCache.INSTANCE.getSharedFolders().size() == 1
					&& SharedResourceCache.INSTANCE.getResource(resourceId) != null);
			SharedFolder folder = (SharedFolder) SharedFolderCache.INSTANCE.getSharedFolders().get(0);
			assertEquals("Team queries", folder.getName());
			// listings come without content; it is fetched when asked for
			assertNull(SharedResourceCache.INSTANCE.getResource(resourceId).getContent());
			// Returns the resource with its content fetched from the server.
			SharedResource resource = SharedResourceCache.INSTANCE.ensureResourceContentIsCached(SharedResourceCache.INSTANCE.getResource(resourceId));
			assertEquals("{\"total\": {\"$gt\": 100}}", resource.getContent());
			waitFor(() -> heard.containsKey(resource));

			// The dialog shows the content of the resource selected in the expanded folder.
			SharedItemsDialog dialog = new SharedItemsDialog(null);
			dialog.open();
			// Walks the dialog's fixed layout: the shell's first child, its first child, then the
			// second child, the sash holding the tree and the text.
			Composite sash = (Composite) ((Composite) ((Composite) dialog.getShell().getChildren()[0]).getChildren()[0]).getChildren()[1];
			Tree tree = (Tree) sash.getChildren()[0];
			Text content = (Text) sash.getChildren()[1];
			Event event = new Event();
			event.item = tree.getItem(0);
			// The Expand event runs the tree's expand listener for the folder; setExpanded alone
			// sends no event.
			tree.notifyListeners(SWT.Expand, event);
			tree.getItem(0).setExpanded(true);
			event.item = tree.getItem(0).getItem(0);
			tree.setSelection((TreeItem) event.item);
			// setSelection sends no Selection event, so one is sent by hand for the dialog to show
			// the content.
			tree.notifyListeners(SWT.Selection, event);
			waitFor(() -> content.getText().contains("100"));

			// a change refetches the resource; a second resource joins the folder's list
			server.changeResource(folderId, resourceId, "{}");
			String second = server.addResource(folderId, "Open orders", "query", "{\"open\": true}");
			// The change refetches the content, and the folder's resource ids now include the
			// second resource.
			waitFor(() -> SharedResourceCache.INSTANCE.getResource(resourceId) != null
					&& "{}".equals(SharedResourceCache.INSTANCE.getResource(resourceId).getContent())
					&& SharedFolderCache.INSTANCE.getSharedFolder(folderId).getResourceIds().contains(second));
			// The selection stays on the changed resource, whose new content shows.
			waitFor(() -> "{}".equals(content.getText()));
			assertTrue(tree.getSelection()[0].getText().endsWith("(Top customers)"));
			dialog.close();

			// a deleted folder takes its resources with it
			server.deleteFolder(folderId);
			// Both resources of the deleted folder are gone from the resource cache.
			waitFor(() -> SharedFolderCache.INSTANCE.getSharedFolders().isEmpty()
					&& SharedResourceCache.INSTANCE.getResource(resourceId) == null
					&& SharedResourceCache.INSTANCE.getResource(second) == null);
		} finally {
			System.clearProperty(SharingApi.URL_PROPERTY);
			server.stop();
		}
	}

	/** A listener that leaves while a batch is delivered stops neither that batch nor the later ones for the others. */
	@Test
	void listenerMayLeaveWhileABatchIsDelivered() throws Exception {
		// The first listener removes itself during its own delivery; the second must still get
		// both batches.
		CacheUpdateNotifier notifier = new CacheUpdateNotifier();
		Map<Object, Object> heard = new ConcurrentHashMap<>();
		notifier.addCacheUpdatedListener(new CacheUpdateListener() {
			@Override
			public void cacheItemsUpdated(Map changes) {
				notifier.removeCacheUpdatedListener(this);
			}
		});
		notifier.addCacheUpdatedListener(heard::putAll);
		// The flush timer sends recorded changes in batches, so each key is waited for.
		notifier.startFlushTimer();
		notifier.recordChange("first", CacheChangeType.CHANGED);
		waitFor(() -> heard.containsKey("first"));
		notifier.recordChange("second", CacheChangeType.DELETED);
		waitFor(() -> heard.containsKey("second"));
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10_000;
		while (!condition.getAsBoolean()) {
			// Checked on every round, so a condition that never holds fails the test instead of
			// hanging it.
			assertTrue(System.currentTimeMillis() < end, "timed out");
			if (!Display.getDefault().readAndDispatch())
				Thread.sleep(20);
		}
	}
}
