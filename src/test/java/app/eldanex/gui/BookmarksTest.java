/*
 * Runs the bookmarks panel end to end. It starts a local MongoServer, puts three documents into
 * shop.items and records a saved query file, then opens the main window and connects to that
 * server. The test drives the panel's tree and filter text by sending events to them directly. It
 * ends by opening the bookmark and checking that the tab shown reads the right collection with the
 * saved filter applied. The finally block disposes the shell and display and stops the server even
 * when an assertion fails.
 */
package app.eldanex.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.bson.Document;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.Test;

import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;

import app.utils.connman.ConnectionEntry;
import de.bwaldvogel.mongo.MongoServer;
import t3.data.history.QueryHistory;
import t3.eldanex.gui.navigator.BookmarksPanel;
import t3.utils.ResourcePaths;

class BookmarksTest {

	@Test
	void aBookmarkIsListedFilteredAndOpensItsQueryOnItsCollection() throws Exception {
		Path settings = Files.createTempDirectory("eldanex");
		System.setProperty(ResourcePaths.SETTINGS_DIR_PROPERTY, settings.toString());
		MongoServer server = standin.MongoStandIn.start(0);
		// The port actually bound is read back, so the client and the connection entry reach the
		// same server.
		int port = server.getLocalAddress().getPort();
		try (MongoClient client = MongoClients.create("mongodb://127.0.0.1:" + port)) {
			// Inserts _id 0, 1 and 2. The saved filter $gt 0 matches two of them, which is the
			// count checked at the end.
			for (int i = 0; i < 3; i++)
				client.getDatabase("shop").getCollection("items").insertOne(new Document("_id", i));
		}
		Path file = settings.resolve("big-items.json");
		Files.writeString(file, "{\"filter\": {\"_id\": {\"$gt\": 0}}}");
		// Recorded under connection local and shop.items; the entry below is named local so the
		// bookmark can find its connection, and the tree label shows these names.
		QueryHistory.recordSaved(file, "find", "local", "shop", "items", "{}");
		Display display = Display.getDefault();
		AppWindow window = new AppWindow(display);
		try {
			ConnectionEntry entry = new ConnectionEntry();
			entry.setName("local");
			entry.setHost("127.0.0.1");
			entry.setPort(port);
			window.getConnectionTree().connect(window.getConnectionTree().addConnection(entry));
			Control panel = Arrays.stream(window.getConnectionArea().getChildren()).filter(BookmarksPanel.class::isInstance).findFirst().get();
			Tree tree = (Tree) child((BookmarksPanel) panel, Tree.class);
			Text filter = (Text) child((BookmarksPanel) panel, Text.class);

			TreeItem queries = tree.getItem(0);
			assertEquals("Queries", queries.getText());
			Event expand = new Event();
			expand.item = queries;
			// setExpanded does not fire SWT.Expand, so the event is sent by hand to let the tree's
			// expand handling run before the item opens.
			tree.notifyListeners(SWT.Expand, expand);
			queries.setExpanded(true);
			assertEquals("big-items.json (local: shop.items)", queries.getItem(0).getText());

			// No folder holds a bookmark named so; clearing the filter brings the folders back, Queries still open.
			filter.setText("nothing");
			assertEquals(0, tree.getItemCount());
			filter.setText("");
			// Clearing the filter lists all three folders again, and Queries keeps its expanded
			// state.
			assertEquals(3, tree.getItemCount());
			assertTrue(tree.getItem(0).getExpanded());

			tree.setSelection(tree.getItem(0).getItem(0));
			// The double-click event names no item, so it relies on the selection set just above.
			tree.notifyListeners(SWT.MouseDoubleClick, new Event());
			CollectionView view = (CollectionView) window.getDocumentTabs().getSelectedTab().getContentHost().getActiveContent();
			assertEquals("shop.items", view.getCollection().getNamespace().getFullName());
			// Two, not three: only _id 1 and 2 pass the bookmark's filter, which shows the saved
			// query was applied.
			assertEquals(2, view.getDocsPanel().getTotalCount());
		} finally {
			AppWindow.getShell().dispose();
			display.dispose();
			server.shutdownNow();
		}
	}

	/**
	 * Only direct children are searched. get throws when none matches, which fails the test.
	 */
	private static Control child(BookmarksPanel panel, Class<?> type) {
		return Arrays.stream(panel.getChildren()).filter(type::isInstance).findFirst().get();
	}
}
