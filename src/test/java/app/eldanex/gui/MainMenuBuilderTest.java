/*
 * Drives AppWindow's menu bar by sending events to its items. File > Exit must consult canQuit,
 * and the Collection and Database menus must act on the connection tree's selection when no
 * workspace tab is open. Helpers find items by label with mnemonic ampersands removed, and import
 * dialogs are read and closed by a task queued with asyncExec before the item is chosen. The tests
 * rely on the static AppWindow.getShell() pointing at the newest window.
 */
package app.eldanex.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.bson.Document;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;

import de.bwaldvogel.mongo.MongoServer;
import standin.MongoStandIn;
import t3.utils.ResourcePaths;
import t3.utils.tree.DatabaseNode;
import t3.utils.tree.SchemaNode;

class MainMenuBuilderTest {

	static Display display;

	@BeforeAll
	static void start() throws Exception {
		System.setProperty(ResourcePaths.SETTINGS_DIR_PROPERTY, Files.createTempDirectory("eldanex").toString());
		display = Display.getDefault();
	}

	@AfterAll
	static void stop() {
		display.dispose();
	}

	private static MenuItem exitItem() {
		// Exit is searched only in the first menu-bar menu; null is returned when it is absent,
		// and the caller asserts on that.
		for (MenuItem item : AppWindow.getShell().getMenuBar().getItem(0).getMenu().getItems())
			if (item.getText().startsWith("E&xit"))
				return item;
		return null;
	}

	@Test
	void fileExitQuitsOnlyWhenTheWindowAgrees() {
		boolean[] agree = { false };
		// canQuit reads agree[0], so changing that element changes the answer without building
		// another window.
		new AppWindow(display) {
			@Override
			public boolean canQuit() {
				return agree[0];
			}
		};
		MenuItem exit = exitItem();
		assertNotNull(exit);
		exit.notifyListeners(SWT.Selection, new Event());
		// With canQuit false, the Exit handler must leave the shell open.
		assertFalse(AppWindow.getShell().isDisposed());

		agree[0] = true;
		exit.notifyListeners(SWT.Selection, new Event());
		assertTrue(AppWindow.getShell().isDisposed());
	}

	/** The item of the menu bar's menu, after the menu's listeners ran as when it opens. */
	static MenuItem menuItem(String menu, String text) {
		for (MenuItem top : AppWindow.getShell().getMenuBar().getItems())
			if (top.getText().replace("&", "").equals(menu)) {
				// The Show listeners run before items are read, so labels and enabled states match
				// the current tree selection.
				top.getMenu().notifyListeners(SWT.Show, new Event());
				for (MenuItem item : top.getMenu().getItems())
					if (item.getText().replace("&", "").startsWith(text))
						return item;
			}
		throw new AssertionError("no " + menu + " > " + text);
	}

	/** Chooses the item and gives the title of the import dialog it opens (closing it), or null. */
	static String importDialogTitle(MenuItem item) {
		String[] title = new String[1];
		// Queued before the selection because the modal dialog blocks inside notifyListeners. The
		// task runs in the dialog's loop, records the title and closes the dialog. When no import
		// dialog opens, title[0] is still null when the method returns.
		display.asyncExec(() -> {
			for (Shell open : display.getShells())
				if (open.getData() instanceof ImportDialog) {
					title[0] = open.getText();
					open.close();
				}
		});
		item.notifyListeners(SWT.Selection, new Event());
		return title[0];
	}

	@Test
	void collectionAndDatabaseMenusActOnTheTreeSelectionWithNoTabOpen() {
		MongoServer server = MongoStandIn.start(0);
		int port = server.getLocalAddress().getPort();
		try (MongoClient client = MongoClients.create("mongodb://127.0.0.1:" + port)) {
			client.getDatabase("shop").getCollection("orders").insertOne(new Document("item", "pen"));
		}
		// The import dialog lists the collections of every open connection: close those that earlier test classes left on servers now gone.
		java.util.List.copyOf(t3.core.ConnectionRegistry.getInstance().getManagers()).forEach(app.utils.connman.ConnectionManager::close);
		AppWindow window = new AppWindow(display);
		try {
			ConnectionTreeController tree = window.getConnectionTree();
			DatabaseNode node = tree.addConnection(ConnectionTreeControllerTest.entry("Menus", port));
			tree.connect(node);
			SchemaNode shop = node.getSchemas().stream().filter(s -> s.getName().equals("shop")).findFirst().get();
			tree.getViewer().setExpandedState(shop, true);
			// Collections of shop load only after the node is expanded, so events are pumped for
			// up to ten seconds until its tables appear.
			for (long end = System.currentTimeMillis() + 10_000; shop.getTables().isEmpty() && System.currentTimeMillis() < end;)
				display.readAndDispatch();
			// Only the Quickstart tab, which is no workspace tab, is open.
			window.setQuickstartVisible(true);

			// With the collection node selected, Collection menu entries act on shop.orders.
			tree.getViewer().setSelection(new StructuredSelection(shop.getTables().get(0)));
			assertEquals("Open Collection Tab", menuItem("Collection", "Open").getText().replace("&", ""));
			assertEquals("Import into shop.orders", importDialogTitle(menuItem("Collection", "Import...")));

			// Selecting the database node makes the Database menu entries act on shop.
			tree.getViewer().setSelection(new StructuredSelection(shop));
			assertEquals("Import into shop", importDialogTitle(menuItem("Database", "Import Collections...")));
			assertFalse(menuItem("Database", "Paste Collection").getEnabled(), "nothing was copied");
			// After copyAllCollections, the Show refresh in menuItem must enable Paste Collection.
			tree.copyAllCollections();
			assertTrue(menuItem("Database", "Paste Collection").getEnabled());
		} finally {
			AppWindow.getShell().dispose();
			server.shutdownNow();
		}
	}
}
