/*
 * Drives CollectionCopier end to end against a MongoServer seeded with shop.orders, which holds
 * three documents with _id 1 to 3 and an index on item. Each paste queues a UI runnable that fills
 * in and confirms the CopyCollectionDialog, then calls copyCollections on the same thread. Because
 * the copy lands later, the tests poll the server with waitFor while pumping the display. All
 * tests share the server, the connection made through a ConnectionTreeController and one copier,
 * so each test works in its own target database or resets its target.
 */
package app.eldanex.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.bson.Document;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;
import com.mongodb.client.MongoDatabase;

import app.utils.connman.ConnectionManager;
import de.bwaldvogel.mongo.MongoServer;
import standin.MongoStandIn;
import t3.app.AppContext;
import t3.utils.ResourcePaths;
import t3.utils.context.CollectionContext;
import t3.utils.context.DatabaseContext;
import t3.utils.export.CopyCollectionDialog;
import t3.utils.tasks.TaskManager;
import t3.utils.tasks.queue.TaskQueue;

class CollectionCopierTest {

	static Display display;
	static MongoServer server;
	static MongoClient client;
	static Shell shell;
	static CollectionCopier copier;
	static ConnectionManager manager;

	@BeforeAll
	static void start() throws Exception {
		// Points the settings directory at a new temporary folder, so the connection the tree
		// controller adds is saved there and not in the user's own settings.
		System.setProperty(ResourcePaths.SETTINGS_DIR_PROPERTY, Files.createTempDirectory("eldanex").toString());
		display = Display.getDefault();
		// The server starts on port 0 and its real port is read back, so the client and the
		// connection entry both use it.
		server = MongoStandIn.start(0);
		int port = server.getLocalAddress().getPort();
		client = MongoClients.create("mongodb://127.0.0.1:" + port);
		MongoDatabase shop = client.getDatabase("shop");
		for (int i = 1; i <= 3; i++)
			shop.getCollection("orders").insertOne(new Document("_id", i).append("item", "new" + i));
		// With the index on item, orders has two indexes, _id_ and item_1, which the first test
		// expects the copy to carry over.
		shop.getCollection("orders").createIndex(new Document("item", 1));
		shell = new Shell(display);
		ConnectionTreeController tree = new ConnectionTreeController(null, shell);
		// manager is the connected ConnectionManager that collection() wraps into every source and
		// target context.
		manager = tree.connect(tree.addConnection(ConnectionTreeControllerTest.entry("Copy", port)));
		copier = new CollectionCopier(new TaskManager(), tree, AppContext.getInstance(), shell, new TaskQueue());
	}

	@AfterAll
	static void stop() {
		shell.dispose();
		display.dispose();
		client.close();
		server.shutdownNow();
	}

	/**
	 * A null name gives a database-level context, which the tests use as the target when pasting
	 * into a database rather than onto a collection.
	 */
	static CollectionContext collection(String database, String name) {
		return new CollectionContext(new DatabaseContext(manager, database), name);
	}

	/**
	 * Walks the widget tree depth first and adds every Button, including those nested in
	 * composites, in the order they appear.
	 */
	static void buttons(Control control, List<Button> found) {
		if (control instanceof Button)
			found.add((Button) control);
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
				buttons(child, found);
	}

	/** Pastes shop.orders into the target, choosing the target and insert radios by their labels. */
	static void paste(CollectionContext target, String targetChoice, String insertChoice) {
		// asyncExec only queues the runnable, which runs once the event loop is next pumped; that
		// lets it find the dialog that copyCollections below opens, by looking for any open shell
		// whose data is a CopyCollectionDialog.
		display.asyncExec(() -> {
			for (Shell open : display.getShells())
				if (open.getData() instanceof CopyCollectionDialog) {
					List<Button> found = new ArrayList<>();
					buttons(open, found);
					// Each radio is set explicitly, selected only when its label equals one of the
					// two choices, so every other radio is cleared; an empty insertChoice names no
					// insert radio.
					for (Button button : found)
						if ((button.getStyle() & SWT.RADIO) != 0)
							button.setSelection(button.getText().equals(targetChoice) || button.getText().equals(insertChoice));
					// Firing Selection on the OK button acts as a click and confirms the dialog.
					found.stream().filter(b -> b.getText().equals("OK")).findFirst().get().notifyListeners(SWT.Selection, new Event());
				}
		});
		// A true result only says the paste was accepted; the documents arrive later, so callers
		// wait on the server.
		assertTrue(copier.copyCollections(List.of(collection("shop", "orders")), target));
	}

	static List<Document> documents(String database, String name) {
		// Sorting by _id makes two lists comparable whatever order the copy inserted the documents
		// in.
		return client.getDatabase(database).getCollection(name).find().sort(new Document("_id", 1)).into(new ArrayList<>());
	}

	/**
	 * Polls the condition for up to ten seconds, draining all pending UI events between checks so
	 * the copy's work on the display thread can go on; on timeout the assertion fails with "timed
	 * out".
	 */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10_000;
		while (!condition.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			while (display.readAndDispatch()) {
			}
			Thread.sleep(10);
		}
	}

	static void waitForCount(String database, String name, int count) throws InterruptedException {
		waitFor(() -> client.getDatabase(database).getCollection(name).countDocuments() == count);
	}

	@Test
	void pasteIntoAnotherDatabaseCopiesDocumentsAndIndexes() throws Exception {
		// Copying into backup with no collection name keeps the name orders; two indexes means
		// item_1 came along with _id_.
		paste(collection("backup", null), "Copy into a new collection:", "");
		waitForCount("backup", "orders", 3);
		waitFor(() -> client.getDatabase("backup").getCollection("orders").listIndexes().into(new ArrayList<>()).size() == 2);
		assertEquals(documents("shop", "orders"), documents("backup", "orders"));

		// Pasted onto itself, the copy gets a free name.
		paste(collection("shop", "orders"), "Copy into a new collection:", "");
		// orders already exists in shop, so the copy is written to Copy_of_orders.
		waitForCount("shop", "Copy_of_orders", 3);
	}

	@Test
	void insertModesDecideWhatHappensToDocumentsWhoseIdExists() throws Exception {
		MongoDatabase db = client.getDatabase("modes");
		// _id 1 clashes with the first source document, while _id 99 clashes with none.
		db.getCollection("target").insertMany(List.of(new Document("_id", 1).append("item", "old"), new Document("_id", 99)));

		// Appending with new ids keeps the target's document and adds the clashing one anew.
		paste(collection("modes", "target"), "Append to the selected collection", "Insert it with a new _id");
		// Five documents means the two already there plus 1, 2 and 3, with the clashing 1 inserted
		// under a new _id.
		waitForCount("modes", "target", 5);
		List<Document> appended = documents("modes", "target");
		assertEquals("old", appended.stream().filter(d -> Integer.valueOf(1).equals(d.get("_id"))).findFirst().get().get("item"));
		assertEquals(1, appended.stream().filter(d -> "new1".equals(d.get("item"))).count());

		// Overwriting replaces the documents of the same _id.
		db.getCollection("target").deleteMany(new Document("_id", new Document("$type", "objectId")));
		paste(collection("modes", "target"), "Append to the selected collection", "Overwrite the target's document");
		// Overwriting keeps the count at four, so the wait is on new1 replacing _id 1 instead of
		// on a count.
		waitFor(() -> db.getCollection("target").countDocuments(new Document("item", "new1")) == 1);
		assertEquals(List.of(1, 2, 3, 99), documents("modes", "target").stream().map(d -> d.get("_id")).collect(Collectors.toList()));

		// Replacing drops the target first.
		paste(collection("modes", "target"), "Replace the selected collection", "");
		// Three documents means the target was emptied, _id 99 included, before the copy.
		waitForCount("modes", "target", 3);
		assertEquals(documents("shop", "orders"), documents("modes", "target"));
	}
}
