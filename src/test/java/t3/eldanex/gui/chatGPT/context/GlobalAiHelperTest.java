/*
 * Drives the AI Helper panel of the real main window over two MongoDB connections, with the AI
 * preferences pointing at a local HTTP server. Before all tests, settings go to a temporary
 * folder, both servers get their data, AppWindow is built by reflection and each server is
 * connected through the window's connection tree. Tests walk the widget tree for controls and pump
 * the SWT event loop until they appear, as tabs and answers arrive as dispatched events.
 */
package t3.eldanex.gui.chatGPT.context;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.bson.Document;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;
import com.sun.net.httpserver.HttpServer;

import app.eldanex.gui.AppWindow;
import app.eldanex.gui.CollectionView;
import app.eldanex.gui.ConnectionTreeController;
import app.utils.connman.ConnectionEntry;
import app.utils.connman.ConnectionManager;
import de.bwaldvogel.mongo.MongoServer;
import standin.AiStandIn;
import standin.MongoStandIn;
import t3.eldanex.gui.aggregation.editor.AggregationEditor;
import t3.utils.ResourcePaths;
import t3.utils.assistant.settings.AssistantPreferences;
import t3.utils.connman.model.AiProviderType;
import t3.utils.layout.stores.AiSettingsStore;
import t3.utils.state.StateRegistry;
import t3.utils.tree.DatabaseNode;

/** The AI Helper in the main window, on two connections, with the AI stand-in and no licence. */
class GlobalAiHelperTest {
	/**
	 * Set once in start and shared by both tests; nothing between the tests closes tabs or resets
	 * the panel.
	 */
	static Display display;
	static AppWindow window;
	static MongoServer shop;
	static MongoServer crm;
	static HttpServer ai;
	static ConnectionManager shopConnection;
	static ConnectionManager crmConnection;

	@BeforeAll
	static void start() throws Exception {
		System.setProperty(ResourcePaths.SETTINGS_DIR_PROPERTY, Files.createTempDirectory("aihelper").toString());
		shop = MongoStandIn.start(0);
		crm = MongoStandIn.start(0);
		ai = AiStandIn.start(0);
		insert(shop, "shop", "items", new Document("_id", 1).append("name", "pen"));
		// Ages 25, 41 and 35, so a filter on age above 30 keeps _id 2 and 3.
		insert(crm, "crm", "users", new Document("_id", 1).append("age", 25), new Document("_id", 2).append("age", 41),
				new Document("_id", 3).append("age", 35));
		AiSettingsStore.getInstance().setPreferences(new AssistantPreferences(AiProviderType.CLAUDEAI, "key", "model-1",
				"http://127.0.0.1:" + ai.getAddress().getPort()));
		display = Display.getDefault();
		Constructor<AppWindow> create = AppWindow.class.getDeclaredConstructor(Display.class);
		create.setAccessible(true);
		window = create.newInstance(display);
		shopConnection = connect("shop", shop);
		crmConnection = connect("crm", crm);
	}

	static void insert(MongoServer server, String database, String collection, Document... documents) {
		try (MongoClient client = MongoClients.create("mongodb://127.0.0.1:" + server.getLocalAddress().getPort())) {
			client.getDatabase(database).getCollection(collection).insertMany(List.of(documents));
		}
	}

	/**
	 * Fills a ConnectionEntry with the server's host and port, then calls addConnection and
	 * connect on the window's connection tree by reflection; the node addConnection returns is
	 * what connect takes, and connect's result is the ConnectionManager the tests use.
	 */
	static ConnectionManager connect(String name, MongoServer server) throws Exception {
		ConnectionEntry entry = new ConnectionEntry();
		entry.setName(name);
		entry.setHost("127.0.0.1");
		entry.setPort(server.getLocalAddress().getPort());
		Method add = ConnectionTreeController.class.getDeclaredMethod("addConnection", ConnectionEntry.class);
		Method connect = ConnectionTreeController.class.getDeclaredMethod("connect", DatabaseNode.class);
		add.setAccessible(true);
		connect.setAccessible(true);
		return (ConnectionManager) connect.invoke(window.getConnectionTree(), add.invoke(window.getConnectionTree(), entry));
	}

	@AfterAll
	static void stop() {
		AppWindow.getShell().dispose();
		shop.shutdownNow();
		crm.shutdownNow();
		ai.stop(0);
		// AiSettingsStore is one shared instance, so its preferences are reset to empty ones after
		// the class.
		AiSettingsStore.getInstance().setPreferences(new AssistantPreferences(AiProviderType.OPENAI, "", "", ""));
	}

	/** The panel shown at the right of the tabs, opened when it is not. */
	static GlobalAiHelpComposite panel() {
		// Only siblings of the tab area are searched and a disposed panel is passed over, so after
		// the helper has been closed the toggle below opens a new one.
		for (Control child : window.getTabArea().getParent().getChildren())
			if (child instanceof GlobalAiHelpComposite && !child.isDisposed())
				return (GlobalAiHelpComposite) child;
		window.toggleAiHelper();
		return panel();
	}

	/** Runs the event loop until a control of the panel passes the test (ten seconds at most). */
	static <T extends Control> T await(Composite parent, Class<T> type, Predicate<T> test) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			for (T control : find(parent, type))
				if (test.test(control))
					return control;
			// readAndDispatch handles one pending event; when there is none, sleep waits for the
			// next instead of spinning.
			if (!display.readAndDispatch())
				display.sleep();
		}
		throw new AssertionError("No such " + type.getSimpleName());
	}

	/**
	 * Depth-first, in child order; a Composite that matches the type is both added and searched.
	 */
	static <T extends Control> List<T> find(Composite parent, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Composite)
				found.addAll(find((Composite) child, type));
		}
		return found;
	}

	static String context(GlobalAiHelpComposite panel) {
		return await(panel, Label.class, label -> label.getText().startsWith("Context:")).getText();
	}

	static void click(Button button, boolean selection) {
		// setSelection alone sends no event, so a Selection event is sent by hand to run the
		// button's listeners.
		button.setSelection(selection);
		button.notifyListeners(SWT.Selection, new Event());
	}

	/** The question, asked behind the licence check; the stand-in's answer quotes its code, which opens on the connection holding its collection. */
	@Test
	void anAnswersCodeOpensInAQueryTabOnItsCollection() {
		GlobalAiHelpComposite panel = panel();
		// A fenced block holding a find on users; the answer quotes this code back.
		panel.promptInput.setPromptText("```\ndb.users.find({age: {$gt: 30}})\n```");
		panel.controller.submitQuestion();
		// The Change Query button comes with the answer; clicking it opens the quoted code, and
		// users exists only on the crm connection.
		click(await(panel, Button.class, button -> "Change Query".equals(button.getText())), true);

		CollectionView view = (CollectionView) await(window.getTabArea(), Control.class, c -> c instanceof CollectionView
				&& "crm.users".equals(((CollectionView) c).getCollection().getNamespace().getFullName()));
		assertSame(crmConnection, view.getConnectionManager());
		// 41 and 35 are over 30, so _id 2 and 3 are shown, in inserted order.
		assertEquals(List.of(2, 3), view.getDocsPanel().getDocuments().stream().map(d -> d.get("_id")).toList());

		// An aggregate opens in an aggregation tab with its pipeline.
		new ResponseRouter(() -> null).route("```js\ndb.items.aggregate([{$match: {name: 'pen'}}]);\n```");
		AggregationEditor editor = await(window.getTabArea(), AggregationEditor.class, e -> true);
		assertSame(shopConnection, editor.getConnectionManager());
		assertEquals("[{$match: {name: 'pen'}}]", editor.getQueryText());
	}

	/**
	 * The picker lists the collections of both connections; the context follows the tab shown unless
	 * it is locked, and comes back with the prompt and the lock when the panel opens again after a
	 * restart, bound to the collection's new tab.
	 */
	@Test
	void theContextFollowsTheTabUnlessLockedAndComesBack() throws Exception {
		// collectItems lists the collections of both connections, shop first as in start, each
		// shown as connection name and namespace.
		assertEquals(List.of("shop: shop.items", "crm: crm.users"), ContextPicker.collectItems().stream()
				.map(item -> ((ContextSelection) item).connectionName() + ": " + ((ContextSelection) item).displayName()).toList());
		GlobalAiHelpComposite panel = panel();
		window.openCollection(shopConnection, "shop", "items");
		assertEquals("Context: shop.items (shop)", context(panel));
		Button lock = await(panel, Button.class, button -> "Lock context".equals(button.getText()));
		click(lock, true);
		window.openCollection(crmConnection, "crm", "users");
		assertEquals("Context: shop.items (shop)", context(panel));
		panel.promptInput.setPromptText("how many items?");

		// Toggling closes the panel while the prompt and the lock are set.
		window.toggleAiHelper();
		// As after a restart: the collection's tab is a new one and the state is read back from the settings.
		window.openCollection(shopConnection, "shop", "items").getItem().dispose();
		window.openCollection(shopConnection, "shop", "items");
		window.openCollection(crmConnection, "crm", "users");
		Field states = StateRegistry.class.getDeclaredField("states");
		states.setAccessible(true);
		((Map<?, ?>) states.get(StateRegistry.getInstance())).clear();
		panel = panel();
		// An empty timer wakes display.sleep at the end of the six seconds, so the loop below ends
		// even if no other event comes.
		display.timerExec(6000, () -> { });
		for (long end = System.currentTimeMillis() + 6000; System.currentTimeMillis() < end;) // the rebinding's retries
			if (!display.readAndDispatch())
				display.sleep();
		assertEquals("how many items?", panel.promptInput.getPromptText());
		// The lock came back, so the context is still shop.items and not crm.users, the tab shown.
		assertEquals("Context: shop.items (shop)", context(panel));
		lock = await(panel, Button.class, button -> "Lock context".equals(button.getText()));
		assertTrue(lock.getSelection());
		click(lock, false);
		// Unlocked, the context follows the tab shown.
		assertEquals("Context: crm.users (crm)", context(panel));
	}
}
