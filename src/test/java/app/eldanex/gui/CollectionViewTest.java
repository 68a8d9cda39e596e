/*
 * Opens shop.items in an AppWindow tab against a MongoServer seeded with 25 documents, and checks
 * what the DocsPanel shows and allows: paging, the tree, table and JSON views, query and sort, the
 * actions each selection enables, bulk edits, deletes kept in history and the delete confirmation.
 * All tests share one window, server and connection, and open() returns the same CollectionView
 * each time. Tests therefore reset the query before relying on it and put back documents they
 * delete.
 */
package app.eldanex.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.bson.Document;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;
import com.mongodb.client.model.Filters;

import app.utils.connman.ConnectionEntry;
import app.utils.connman.ConnectionManager;
import de.bwaldvogel.mongo.MongoServer;
import t3.data.history.HistorySettings;
import t3.utils.ResourcePaths;
import t3.utils.docsview.ConfirmWithHistoryDialog;
import t3.utils.docsview.DocsPanel;
import t3.utils.docsview.DocsTableView;
import t3.utils.docsview.FieldValue;
import t3.utils.docsview.SelectionContext;
import t3.utils.docsview.tableview.SortOrder;
import t3.utils.ui.workspace.WorkspaceTab;

class CollectionViewTest {
	static Display display;
	static MongoServer server;
	static AppWindow window;
	static ConnectionManager connection;

	@BeforeAll
	static void start() throws Exception {
		// Keeps whatever the application saves in a new temporary folder instead of the user's
		// settings.
		System.setProperty(ResourcePaths.SETTINGS_DIR_PROPERTY, Files.createTempDirectory("eldanex").toString());
		server = standin.MongoStandIn.start(0);
		InetSocketAddress address = server.getLocalAddress();
		// The seeding client is closed once the documents are in; the window reaches the server
		// through the ConnectionManager built below.
		try (MongoClient client = MongoClients.create("mongodb://127.0.0.1:" + address.getPort())) {
			List<Document> docs = new ArrayList<>();
			// Since 7 and 25 share no factor, n = (i*7) % 25 takes each value from 0 to 24 once
			// but out of _id order; for example _id 4 gives 28 % 25 = 3. sub has two fields and
			// tags two elements.
			for (int i = 0; i < 25; i++)
				docs.add(new Document("_id", i).append("n", (i * 7) % 25).append("name", "doc" + i)
					.append("sub", new Document("a", i).append("list", List.of(i, i + 1))).append("tags", List.of("x", "y" + i)));
			client.getDatabase("shop").getCollection("items").insertMany(docs);
		}
		display = Display.getDefault();
		window = new AppWindow(display);
		ConnectionEntry entry = new ConnectionEntry();
		entry.setName("local");
		entry.setHost("127.0.0.1");
		entry.setPort(address.getPort());
		// The tabs opened by open() use this connected manager directly, with no connection tree
		// involved.
		connection = new ConnectionManager(entry);
		connection.connect();
	}

	@AfterAll
	static void stop() {
		AppWindow.getShell().dispose();
		display.dispose();
		server.shutdownNow();
	}

	/**
	 * Drains the event queue twenty times over, so runnables queued by earlier runnables also run
	 * before a test checks the widgets.
	 */
	static void settle() {
		for (int i = 0; i < 20; i++)
			while (display.readAndDispatch()) {
			}
	}

	static CollectionView open() {
		// openCollection returns the tab, whose active content is the CollectionView; the first
		// test shows that a second call gives back the same view.
		WorkspaceTab tab = window.openCollection(connection, "shop", "items");
		return (CollectionView) tab.getContentHost().getActiveContent();
	}

	static List<Object> ids(List<Document> docs) {
		return docs.stream().map(d -> d.get("_id")).collect(Collectors.toList());
	}

	@Test
	void tabShowsThePagesInEveryView() {
		CollectionView view = open();
		assertTrue(window.openCollection(connection, "shop", "items").getContentHost().getActiveContent() == view, "the open tab is reused");
		DocsPanel panel = view.getDocsPanel();
		// With ten per page, the first page covers documents 1 to 10 of 25, and the tree holds ten
		// root rows.
		panel.setPageSize(10);
		assertEquals("Documents 1 to 10 of 25", panel.getStatusText());
		assertEquals(10, panel.getViews().getTreeView().getRootCount());
		DocsTableView table = panel.getViews().getTableView();
		// The columns follow the fields of the seeded documents, with _id first.
		assertEquals(List.of("_id", "n", "name", "sub", "tags"), table.getColumnNames());
		assertEquals(ids(panel.getDocuments()), ids(table.getShownRows()));
		// Column 3 is sub, a document with fields a and list, so its cell shows a field count
		// rather than its content.
		assertEquals("{ 2 fields }", table.getTable().getItem(0).getText(3));
		assertTrue(panel.getJsonText().contains("\"name\" : \"doc0\""));
		assertTrue(panel.getJsonText().contains("\"list\" : ["));
		// loadPage takes a skip and a page size: skipping 10 shows documents 11 to 20, and
		// skipping 20 leaves only the last five, _id 20 to 24.
		panel.loadPage(10, 10);
		assertEquals("Documents 11 to 20 of 25", panel.getStatusText());
		panel.loadPage(20, 10);
		assertEquals(List.of(20, 21, 22, 23, 24), ids(panel.getDocuments()));
	}

	@Test
	void filterAndSortNarrowTheDocuments() {
		CollectionView view = open();
		// The filter keeps n from 20 to 24, five documents; the projection leaves out sub; the
		// sort puts n in descending order.
		view.setQuery("{n: {$gte: 20}}", "{name: 1, n: 1}", "{n: -1}", 0, 0);
		view.runQuery();
		DocsPanel panel = view.getDocsPanel();
		assertEquals(5, panel.getTotalCount());
		assertEquals(List.of(24, 23, 22, 21, 20), panel.getDocuments().stream().map(d -> d.get("n")).collect(Collectors.toList()));
		assertFalse(panel.getDocuments().get(0).containsKey("sub"));
		// An empty filter, projection and sort bring back all 25 documents.
		view.setQuery("{}", "{}", "{}", 0, 0);
		view.runQuery();
		assertEquals(25, panel.getTotalCount());
		// View > Refresh View runs the shown tab's query again.
		connection.getDatabase("shop").getCollection("items").updateOne(Filters.eq("_id", 0), new Document("$set", new Document("name", "renamed")));
		window.getMenuBuilder().getViewMenuBuilder().refreshViewItem.notifyListeners(SWT.Selection, new org.eclipse.swt.widgets.Event());
		assertEquals("renamed", panel.getDocuments().get(0).get("name"));
		// Puts the name back to doc0 so the other tests see the seeded data.
		connection.getDatabase("shop").getCollection("items").updateOne(Filters.eq("_id", 0), new Document("$set", new Document("name", "doc0")));
	}

	@Test
	void tableHeadersSortAndIdColumnStaysFirst() {
		CollectionView view = open();
		view.setQuery("{}", "{}", "{}", 0, 0);
		view.runQuery();
		DocsPanel panel = view.getDocsPanel();
		panel.setPageSize(10);
		// With ten rows per page, the header sort is checked on those ten rows.
		panel.enableTableView();
		DocsTableView table = panel.getViews().getTableView();
		Table swt = (Table) table.getTable();
		// Column 1 is n, since _id holds index 0.
		TableColumn n = swt.getColumn(1);
		// Each header click fires Selection; the first sorts ascending and the second descending,
		// and settle lets the table update before the checks.
		n.notifyListeners(SWT.Selection, new org.eclipse.swt.widgets.Event());
		settle();
		assertEquals(SortOrder.Ascending, table.getSortOrder());
		List<Object> shown = table.getShownRows().stream().map(d -> d.get("n")).collect(Collectors.toList());
		// The shown n values equal themselves sorted only if the table is in ascending order.
		assertEquals(shown.stream().sorted().collect(Collectors.toList()), shown);
		n.notifyListeners(SWT.Selection, new org.eclipse.swt.widgets.Event());
		settle();
		assertEquals(SortOrder.Descending, table.getSortOrder());
		// The column sort released Natural order; one press on it restores the server's order.
		org.eclipse.swt.widgets.Button natural = (org.eclipse.swt.widgets.Button) java.util.stream.Stream
				.of(((org.eclipse.swt.widgets.Composite) panel.getChildren()[0]).getChildren())
				.filter(c -> c instanceof org.eclipse.swt.widgets.Button && ((org.eclipse.swt.widgets.Button) c).getText().equals("Natural order")).findFirst().get();
		assertFalse(natural.getSelection());
		// setSelection alone fires no event in SWT, so the Selection event is fired by hand to act
		// as a press.
		natural.setSelection(true);
		natural.notifyListeners(SWT.Selection, new org.eclipse.swt.widgets.Event());
		assertEquals(SortOrder.Natural, table.getSortOrder());
		// Back in natural order, the table rows match the page the server returned.
		assertEquals(ids(panel.getDocuments()), ids(table.getShownRows()));
		assertFalse(swt.getColumn(0).getMoveable(), "the _id column stays in front");
		assertTrue(n.getMoveable());
	}

	/**
	 * Finds a direct child row by the text of its first column, and fails with an AssertionError
	 * naming the key when none matches.
	 */
	static org.eclipse.swt.widgets.TreeItem child(org.eclipse.swt.widgets.TreeItem parent, String key) {
		for (org.eclipse.swt.widgets.TreeItem item : parent.getItems())
			if (item.getText(0).equals(key))
				return item;
		throw new AssertionError("no row " + key);
	}

	@Test
	void menuRulesFollowTheTreeSelection() {
		CollectionView view = open();
		view.setQuery("{}", "{}", "{}", 0, 0);
		view.runQuery();
		DocsPanel panel = view.getDocsPanel();
		panel.enableTreeView();
		org.eclipse.swt.widgets.Tree tree = panel.getViews().getTreeView().getTree();
		org.eclipse.swt.widgets.TreeItem root = tree.getItem(0);
		// With a whole document selected, document actions are allowed, but no value edit and no
		// removal of several documents.
		tree.setSelection(root);
		SelectionContext doc = panel.getContext();
		assertTrue(doc.canRemoveDocument() && doc.isSingleDocumentSelected() && doc.canAddDocumentField());
		assertFalse(doc.canEditValue() || doc.canRemoveMultipleDocuments());
		// expand(true) opens every level, so nested rows such as those under sub.list exist as
		// items for child().
		panel.expand(true);
		tree.setSelection(child(root, "_id"));
		assertFalse(panel.getContext().canEditValue() || panel.getContext().canRenameField(), "_id stays as it is");
		// This is the element at index 1 of sub.list, so its path is sub.list.1.
		org.eclipse.swt.widgets.TreeItem element = child(child(child(root, "sub"), "list"), "1");
		tree.setSelection(element);
		SelectionContext value = panel.getContext();
		assertEquals("sub.list.1", value.getField().getPath());
		assertTrue(value.canEditValue() && value.canRemoveNestedField() && value.isSingleValueSelected());
		assertFalse(value.canRenameField() || value.canRemoveField(), "array elements have no name to change");
		// Selecting two root rows turns on the actions for several documents.
		tree.setSelection(new org.eclipse.swt.widgets.TreeItem[] { tree.getItem(0), tree.getItem(1) });
		assertTrue(panel.getContext().canRemoveMultipleDocuments() && panel.getContext().areMultipleDocumentsSelected());
	}

	@Test
	void bulkEditReportsTheCountAndDeletesKeepTheirHistory() {
		CollectionView view = open();
		// Only _id 3, 4 and 5 are loaded, in that order.
		view.setQuery("{_id: {$in: [3, 4, 5]}}", "{}", "{}", 0, 0);
		view.runQuery();
		DocsPanel panel = view.getDocsPanel();
		panel.enableTreeView();
		panel.expand(true);
		org.eclipse.swt.widgets.Tree tree = panel.getViews().getTreeView().getTree();
		// The name rows of the first two documents, _id 3 and 4, are one field across two
		// documents, which still counts as editable.
		tree.setSelection(new org.eclipse.swt.widgets.TreeItem[] { child(tree.getItem(0), "name"), child(tree.getItem(1), "name") });
		SelectionContext selection = panel.getContext();
		assertTrue(selection.canEditValue(), "one field in two documents");
		// FieldValue.parse reads the JSON text "\"bulk\"" as the string bulk.
		panel.updateValues(selection.getFields(), FieldValue.parse("\"bulk\""));
		// The update finishes asynchronously, so the loop pumps events for up to five seconds
		// until the status mentions "updated", sleeping the display when no event is pending.
		for (long end = System.currentTimeMillis() + 5000; !panel.getStatusText().contains("updated") && System.currentTimeMillis() < end;)
			if (!display.readAndDispatch())
				display.sleep();
		assertTrue(panel.getStatusText().endsWith("Value updated for name in 2 documents."), panel.getStatusText());
		// Index 1 is _id 4, one of the two edited documents.
		assertEquals("bulk", panel.getDocuments().get(1).get("name"));

		// Document 5 is kept so it can be inserted again later, because its delete does not bring
		// it back.
		Document five = panel.getDocuments().get(2);
		// The two HistorySettings differ only in their last flag; the assertion after
		// restoreDocument shows that only the delete made with it set restores its documents.
		panel.deleteDocuments(Filters.eq("_id", 5), new HistorySettings(true, true, true, false));
		panel.deleteDocuments(Filters.in("_id", List.of(3, 4)), new HistorySettings(true, true, true, true));
		panel.refresh();
		assertEquals(0, panel.getTotalCount());
		panel.restoreDocument();
		assertEquals(List.of(3, 4), ids(panel.getDocuments()), "only the documents deleted with the box checked come back");
		// Reinserting document 5 and resetting the query leaves 25 documents and an empty query
		// for the other tests.
		view.getCollection().insertOne(five);
		view.setQuery("{}", "{}", "{}", 0, 0);
		view.runQuery();
	}

	@Test
	void rightClickInTheJsonViewOpensTheMenuWithNothingSelected() {
		DocsPanel panel = open().getDocsPanel();
		// In the JSON view, a right-click is expected to open the tree's context menu, whose Show
		// events are recorded in shown.
		panel.enableJsonView();
		org.eclipse.swt.custom.StyledText text = (org.eclipse.swt.custom.StyledText) ImportExportLauncherTest.controls(panel).stream()
				.filter(c -> c instanceof org.eclipse.swt.custom.StyledText).findFirst().get();
		org.eclipse.swt.widgets.Menu menu = panel.getViews().getTreeView().getTree().getMenu();
		List<Object> shown = new ArrayList<>();
		menu.addListener(SWT.Show, e -> shown.add(e));
		// The caret sits at offset 10 with nothing selected, and button 3 marks the MouseDown as a
		// right-click.
		text.setCaretOffset(10);
		org.eclipse.swt.widgets.Event click = new org.eclipse.swt.widgets.Event();
		click.button = 3;
		text.notifyListeners(SWT.MouseDown, click);
		settle();
		assertFalse(shown.isEmpty(), "the caret stands at 10 with no text selected");
		// Hides the menu and switches the panel back to the tree view.
		menu.setVisible(false);
		panel.enableTreeView();
	}

	@Test
	void deleteConfirmationLetsTheHistoryBoxBeSwitchedOn() {
		HistorySettings history = new HistorySettings(true, true, true, false);
		ConfirmWithHistoryDialog dialog = new ConfirmWithHistoryDialog(AppWindow.getShell(), "Delete Document", "Delete the document?",
				new String[] { "Delete", "Cancel" }, history);
		// setBlockOnOpen(false) makes open() return at once, so the test can act on the dialog's
		// widgets.
		dialog.setBlockOnOpen(false);
		dialog.open();
		// The first check box in the dialog is taken as the history box.
		org.eclipse.swt.widgets.Button box = (org.eclipse.swt.widgets.Button) ImportExportLauncherTest.controls(dialog.getShell()).stream()
				.filter(c -> c instanceof org.eclipse.swt.widgets.Button && (c.getStyle() & SWT.CHECK) != 0).findFirst().get();
		assertTrue(box.isEnabled());
		box.setSelection(true);
		// Firing Selection after setSelection lets the dialog's listener write the choice into the
		// HistorySettings it was given.
		box.notifyListeners(SWT.Selection, new org.eclipse.swt.widgets.Event());
		assertTrue(history.isAddDeletedDocuments());
		dialog.close();
	}
}
