/*
 * Runs the query editors of one AppWindow against an in-process MongoServer. start fills it with
 * twelve items, with _id and n from 0 to 11, and one note. The window, connection and server are
 * static and shared by every test, so tabs opened by one test stay open in the next. content()
 * returns whichever editor is active in the selected document tab. Query history is written under
 * a temporary settings folder that is set before the window is built.
 */
package app.eldanex.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.bson.Document;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;

import app.utils.connman.ConnectionEntry;
import app.utils.connman.ConnectionManager;
import de.bwaldvogel.mongo.MongoServer;
import t3.data.history.QueryHistory;
import t3.eldanex.gui.aggregation.editor.AggregationEditor;
import t3.eldanex.gui.editors.MapReduceEditor;
import t3.eldanex.gui.query.search.ValueSearch;
import t3.utils.ResourcePaths;
import t3.utils.ui.workspace.WorkspaceTab;

class QueriesTest {
	static Display display;
	static MongoServer server;
	static AppWindow window;
	static ConnectionManager connection;

	@BeforeAll
	static void start() throws Exception {
		System.setProperty(ResourcePaths.SETTINGS_DIR_PROPERTY, Files.createTempDirectory("eldanex").toString());
		server = standin.MongoStandIn.start(0);
		int port = server.getLocalAddress().getPort();
		try (MongoClient client = MongoClients.create("mongodb://127.0.0.1:" + port)) {
			// Twelve items give n from 0 to 11, which the aggregation counts below rely on.
			for (int i = 0; i < 12; i++)
				client.getDatabase("shop").getCollection("items").insertOne(new Document("_id", i).append("n", i).append("name", "Item " + i));
			// The note has "see item 3" as text and a field named item, which the value search
			// test uses to tell values from field names.
			client.getDatabase("shop").getCollection("notes").insertOne(new Document("_id", "a").append("text", "see item 3").append("item", 3));
		}
		display = Display.getDefault();
		window = new AppWindow(display);
		ConnectionEntry entry = new ConnectionEntry();
		entry.setName("local");
		entry.setHost("127.0.0.1");
		entry.setPort(port);
		// connect returns the manager that the editors and ValueSearch use.
		connection = window.getConnectionTree().connect(window.getConnectionTree().addConnection(entry));
	}

	@AfterAll
	static void stop() {
		AppWindow.getShell().dispose();
		display.dispose();
		server.shutdownNow();
	}

	static Object content() {
		return window.getDocumentTabs().getSelectedTab().getContentHost().getActiveContent();
	}

	@Test
	void aggregationRunsIsSavedInTheHistoryAndReopens(@org.junit.jupiter.api.io.TempDir Path dir) {
		window.openCollection(connection, "shop", "items");
		window.openAggregationEditor();
		AggregationEditor editor = (AggregationEditor) content();
		editor.setQueryText("[ { \"$match\": { \"n\": { \"$gte\": 5 } } }, { \"$sort\": { \"n\": -1 } } ]");
		editor.runPipeline();
		// n from 5 to 11 gives 7 documents; sorted by n descending, the first has n 11.
		assertEquals(7, editor.getDocsPanel().getTotalCount());
		assertEquals(11, editor.getDocsPanel().getDocuments().get(0).get("n"));

		// Index 0 of the run history is the newest run, this pipeline, as the map-reduce check at
		// the end also relies on.
		Document run = QueryHistory.list(false).get(0);
		assertEquals(List.of("aggregate", "local", "shop", "items"),
			List.of(run.get("kind"), run.get("connection"), run.get("database"), run.get("collection")));
		Path file = dir.resolve("pipeline.json");
		editor.saveQueryTo(file);
		editor.getControl().dispose();
		window.getDocumentTabs().getSelectedTab().close();

		// The saved query, opened again from the History Manager, runs in a new editor.
		window.openHistoryEntry(QueryHistory.list(true).get(0));
		AggregationEditor reopened = (AggregationEditor) content();
		assertEquals(file, reopened.getQueryFile());
		assertEquals(7, reopened.getDocsPanel().getTotalCount());

		// The collection tab's query goes to a file and back.
		window.openCollection(connection, "shop", "items");
		CollectionView view = (CollectionView) content();
		// Filter n < 3 and sort n descending give ids 2, 1, 0; the expected result 1, 0 matches
		// skipping 1 and keeping 2 with the last two arguments.
		view.setQuery("{\"n\": {\"$lt\": 3}}", "{\"name\": 1}", "{\"n\": -1}", 1, 2);
		String saved = view.getQueryText();
		// Clearing every part first shows that setQueryText restores the query from the saved text
		// alone.
		view.setQuery("{}", "{}", "{}", 0, 0);
		view.setQueryText(saved);
		view.runQuery();
		assertEquals(List.of(1, 0), view.getDocsPanel().getDocuments().stream().map(d -> d.get("_id")).collect(Collectors.toList()));

		// Map-reduce sends the command; the stand-in's answer (it has no mapReduce) is shown.
		window.openMapReduce();
		MapReduceEditor mapReduce = (MapReduceEditor) content();
		mapReduce.run();
		assertTrue(mapReduce.getResultText().contains("mapReduce"), mapReduce.getResultText());
		// The map-reduce run is the newest history entry, with kind mapReduce.
		assertEquals("mapReduce", QueryHistory.list(false).get(0).get("kind"));
	}

	@Test
	void valueSearchMatchesValuesOnly() {
		// A field's name is no value: the field named item (3) is not found.
		ValueSearch text = new ValueSearch("item 3", false, false);
		// Both flags are false, and "item 3" still matches the name "Item 3", so this search
		// ignores case; the note's item field, which holds 3, gives no match on its name.
		List<ValueSearch.Match> found = text.search(connection.getDatabase("shop"), List.of("items", "notes"), 100);
		assertEquals(List.of("items 3 name Item 3", "notes a text see item 3"),
			found.stream().map(m -> m.collection() + " " + m.id() + " " + m.path() + " " + m.value()).collect(Collectors.toList()));
		// A regular expression is anchored at the value, and follows the case setting.
		assertEquals(List.of("text"), new ValueSearch("^see", true, true).search(connection.getDatabase("shop"), List.of("notes"), 100)
			.stream().map(ValueSearch.Match::path).collect(Collectors.toList()));
		// With the third flag true, ^SEE misses "see item 3"; with it false the match ignores case
		// and one value is found.
		assertEquals(0, new ValueSearch("^SEE", true, true).search(connection.getDatabase("shop"), List.of("notes"), 100).size());
		assertEquals(1, new ValueSearch("^SEE", true, false).search(connection.getDatabase("shop"), List.of("notes"), 100).size());
	}

	@Test
	void aPipelineIsAnArrayOfOneFieldStages() {
		window.openCollection(connection, "shop", "notes");
		window.openAggregationEditor();
		AggregationEditor editor = (AggregationEditor) content();
		// Refused in turn: a bare object instead of an array, a stage with two operator fields,
		// and an array element that is not a document.
		assertThrows(IllegalArgumentException.class, () -> editor.setQueryText("{ \"$match\": {} }"));
		assertThrows(IllegalArgumentException.class, () -> editor.setQueryText("[ { \"$match\": {}, \"$limit\": 1 } ]"));
		assertThrows(IllegalArgumentException.class, () -> editor.setQueryText("[ 1 ]"));
	}
}
