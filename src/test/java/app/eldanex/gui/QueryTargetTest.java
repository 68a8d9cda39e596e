/*
 * Checks how an aggregation editor chooses its collection through its target selector, and how
 * QueryFileLoader classifies a loaded query text as find, aggregate or map-reduce. The first test
 * sets up its own settings folder, server, window and connection, and disposes the shell, display
 * and server in finally.
 */
package app.eldanex.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.bson.Document;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.junit.jupiter.api.Test;

import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;

import app.utils.connman.ConnectionEntry;
import app.utils.connman.ConnectionManager;
import de.bwaldvogel.mongo.MongoServer;
import t3.eldanex.gui.aggregation.editor.AggregationEditor;
import t3.eldanex.gui.editors.QueryFileTab;
import t3.eldanex.gui.target.CollectionInfo;
import t3.utils.ResourcePaths;

class QueryTargetTest {

	@Test
	void anEditorRunsOnTheTargetChosenAndNoneOnceDropped() throws Exception {
		System.setProperty(ResourcePaths.SETTINGS_DIR_PROPERTY, Files.createTempDirectory("eldanex").toString());
		MongoServer server = standin.MongoStandIn.start(0);
		int port = server.getLocalAddress().getPort();
		try (MongoClient client = MongoClients.create("mongodb://127.0.0.1:" + port)) {
			for (int i = 0; i < 3; i++)
				client.getDatabase("shop").getCollection("items").insertOne(new Document("_id", i));
			client.getDatabase("shop").getCollection("notes").insertOne(new Document("_id", "a"));
		}
		Display display = Display.getDefault();
		AppWindow window = new AppWindow(display);
		try {
			ConnectionEntry entry = new ConnectionEntry();
			entry.setName("local");
			entry.setHost("127.0.0.1");
			entry.setPort(port);
			ConnectionManager connection = window.getConnectionTree().connect(window.getConnectionTree().addConnection(entry));
			window.openCollection(connection, "shop", "items");
			window.openAggregationEditor();
			AggregationEditor editor = (AggregationEditor) window.getDocumentTabs().getSelectedTab().getContentHost().getActiveContent();
			// A new editor takes its target from the open collection tab, shop.items, and has
			// already run on its three documents.
			assertEquals("shop.items", editor.getTargetSelector().getTarget().getValue());
			assertEquals(3, editor.getDocsPanel().getTotalCount());

			// After switching to shop.notes and running again, the result has one document, and
			// getCollection follows the new target.
			editor.getTargetSelector().setTarget(new CollectionInfo(connection.getId(), "shop", "notes"));
			editor.runPipeline();
			assertEquals(1, editor.getDocsPanel().getTotalCount());
			assertEquals("shop.notes", editor.getCollection().getNamespace().getFullName());
			// Change... opens the dialog of the open connections, shown with the starred items, which have none.
			String[] title = ServerStatusChartsTest.closeNextDialog();
			VisualQueryBuilderTest.find(editor, Button.class, "Change...").notifyListeners(SWT.Selection, new Event());
			assertTrue(title[0].startsWith("Select target for "), title[0]);

			// A target without a connection is no target.
			editor.getTargetSelector().setTarget(new CollectionInfo(null, "shop", "items"));
			// A null connection id leaves the selector with no value and the editor with no
			// collection.
			assertNull(editor.getTargetSelector().getTarget().getValue());
			assertNull(editor.getCollection());
		} finally {
			AppWindow.getShell().dispose();
			display.dispose();
			server.shutdownNow();
		}
	}

	@Test
	void aLoadedFileOpensInTheEditorOfItsKind() {
		// Leading spaces are accepted. An array is classed as aggregate, an object with map and
		// reduce as map-reduce, and an object with filter as find.
		assertEquals(QueryFileTab.AGGREGATE, t3.eldanex.gui.editors.QueryFileLoader.kindOf(" [ {\"$match\": {}} ]"));
		assertEquals(QueryFileTab.MAP_REDUCE, t3.eldanex.gui.editors.QueryFileLoader.kindOf("{\"map\": \"function(){}\", \"reduce\": \"f\"}"));
		assertEquals(QueryFileTab.FIND, t3.eldanex.gui.editors.QueryFileLoader.kindOf("{\"filter\": {}}"));
	}
}
