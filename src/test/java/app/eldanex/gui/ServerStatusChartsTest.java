/*
 * Drives the main window against an in-process MongoDB server to check four things: the
 * server-status charts tab, the File menu's Server Status item, how serverStatus answers become
 * chart series, and how the document tab area splits and rejoins. The Display, window, server and
 * connection are built once in start and shared by every test, so each test closes the tabs it
 * opens. Waiting goes through settleUntil, which pumps the SWT event loop until a condition holds
 * or ten seconds pass. A dialog that would block is closed by a timer that closeNextDialog queues
 * before the action that opens it.
 */
package app.eldanex.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.bson.Document;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.utils.connman.ConnectionEntry;
import app.utils.connman.ConnectionManager;
import de.bwaldvogel.mongo.MongoServer;
import t3.utils.ResourcePaths;
import t3.utils.ui.workspace.WorkspaceTab;
import t3.utils.widgets.tabs.DocumentTabs;

class ServerStatusChartsTest {
	static Display display;
	static MongoServer server;
	static AppWindow window;
	static ConnectionManager connection;

	@BeforeAll
	static void start() throws Exception {
		// Points the settings directory at a fresh temporary folder, so the window reads and
		// writes its settings only there during this run.
		System.setProperty(ResourcePaths.SETTINGS_DIR_PROPERTY, Files.createTempDirectory("eldanex").toString());
		// Port 0 lets the server take any free port; the real port is read back from its local
		// address.
		server = standin.MongoStandIn.start(0);
		InetSocketAddress address = server.getLocalAddress();
		display = Display.getDefault();
		window = new AppWindow(display);
		ConnectionEntry entry = new ConnectionEntry();
		entry.setName("local");
		entry.setHost("127.0.0.1");
		entry.setPort(address.getPort());
		connection = new ConnectionManager(entry);
		connection.connect();
		// Two collections in shop give the split test two distinct tabs to open.
		connection.getDatabase("shop").getCollection("a").insertOne(new Document("x", 1));
		connection.getDatabase("shop").getCollection("b").insertOne(new Document("x", 2));
	}

	@AfterAll
	static void stop() {
		AppWindow.getShell().dispose();
		display.dispose();
		server.shutdownNow();
	}

	/**
	 * Pumps events and sleeps when none are queued, until done is true or ten seconds have passed;
	 * it does not fail on timeout, so the asserts that follow report what went wrong.
	 */
	static void settleUntil(java.util.function.BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end)
			if (!display.readAndDispatch())
				display.sleep();
	}

	/** Closes the dialog that opens next; the array gets its title. */
	static String[] closeNextDialog() {
		// A one-element array, because the lambda may only capture an effectively final local yet
		// must hand the title back to the caller.
		String[] title = { null };
		// After 300 ms on the UI thread, every shell other than the main one is closed; the event
		// loop of a modal dialog opened in the meantime is what fires this timer.
		Display.getCurrent().timerExec(300, () -> {
			for (Shell open : Display.getCurrent().getShells())
				if (open != AppWindow.getShell()) {
					title[0] = open.getText();
					open.close();
				}
		});
		return title;
	}

	@Test
	void chartsTabDrawsTheServersAnswersUntilClosed() {
		window.showServerStatusCharts(connection);
		WorkspaceTab tab = window.getDocumentTabs().getSelectedTab();
		ServerStatusChartsView view = (ServerStatusChartsView) tab.getContentHost().getActiveContent();
		// Chart 1's first series is the one the assertion below checks for the server's current
		// connection count.
		ServerStatusSamples.Series current = view.samples.charts.get(1).series().get(0);
		// At least two answers are waited for, so the series has been fed by the timed sampling
		// and not only by the first request.
		settleUntil(() -> current.values.size() >= 2);
		assertTrue(current.last() >= 1, "the stand-in reports its current connections");
		// The same connection's charts are not opened twice.
		window.showServerStatusCharts(connection);
		// The second call selects the tab already open for this connection instead of adding
		// another.
		assertSame(tab, window.getDocumentTabs().getSelectedTab());
		window.closeSelectedTab(false);
		assertTrue(view.isDisposed());
	}

	@Test
	void serverItemsAskForASelectionAndChartsStopWhenTheirConnectionCloses() {
		// With nothing selected in the connection tree, File > Server Status answers at once.
		AppWindow.getShell().getMenuBar().getItem(0).getMenu().notifyListeners(SWT.Show, new Event());
		// The close timer is queued before the selection, since the dialog it opens blocks until
		// closed.
		String[] title = closeNextDialog();
		window.getMenuBuilder().serverStatusItem.notifyListeners(SWT.Selection, new Event());
		assertEquals("Server Status", title[0]);

		ConnectionEntry entry = new ConnectionEntry();
		entry.setName("other");
		entry.setHost("127.0.0.1");
		entry.setPort(server.getLocalAddress().getPort());
		// A second connection to the same server, so closing it leaves the shared connection open
		// for the other tests.
		ConnectionManager other = new ConnectionManager(entry);
		other.connect();
		window.showServerStatusCharts(other);
		// The view's first child is the status Label whose text changes when the connection
		// closes.
		Label status = (Label) ((ServerStatusChartsView) window.getDocumentTabs().getSelectedTab().getContentHost().getActiveContent()).getChildren()[0];
		other.close();
		// The view learns of the close through events, so they are pumped until the label says so.
		settleUntil(() -> status.getText().contains("closed"));
		assertEquals("The connection other is closed; serverStatus is no longer asked.", status.getText());
		window.closeSelectedTab(false);
	}

	@Test
	void countersBecomeRatesAndMissingValuesStayEmpty() {
		// Each add takes an answer and its time in milliseconds; counters become rates per second,
		// gauges are kept as read.
		ServerStatusSamples samples = new ServerStatusSamples();
		samples.add(Document.parse("{opcounters: {insert: 10}, mem: {resident: 50}}"), 1000);
		samples.add(Document.parse("{opcounters: {insert: 30}, mem: {resident: 60}}"), 3000);
		// The server restarted: its counter went down, so no rate for that step.
		samples.add(Document.parse("{opcounters: {insert: 4}}"), 5000);
		samples.add(Document.parse("{opcounters: {insert: 8}}"), 6000);
		ServerStatusSamples.Series inserts = samples.charts.get(0).series().get(0);
		// Traced: 10 has no earlier value, so NaN; (30-10)/2 s = 10.0; 4 is below 30, so NaN;
		// (8-4)/1 s = 4.0.
		assertEquals("[NaN, 10.0, NaN, 4.0]", inserts.values.toString());
		// Resident memory is copied as read, and the two answers without a mem section give NaN.
		assertEquals("[50.0, 60.0, NaN, NaN]", samples.charts.get(2).series().get(0).values.toString());
		// Chart 3 gets nothing from these answers, so its last value is NaN.
		assertTrue(Double.isNaN(samples.charts.get(3).series().get(0).last()));
	}

	@Test
	void splitMovesTheTabToASecondFolderAndEndsWhenOneIsEmpty() {
		DocumentTabs tabs = window.getDocumentTabs();
		WorkspaceTab a = window.openCollection(connection, "shop", "a");
		// A single tab is not split away from an empty folder.
		tabs.split(a, SWT.HORIZONTAL);
		assertFalse(tabs.isSplit());
		WorkspaceTab b = window.openCollection(connection, "shop", "b");
		tabs.split(b, SWT.HORIZONTAL);
		assertTrue(tabs.isSplit());
		assertTrue(b.isOpen());
		// The moved tab's item now sits in a folder other than the main tab area.
		assertTrue(b.getItem().getParent() != window.getTabArea());
		assertSame(b, tabs.getSelectedTab());
		assertSame(b, tabs.findTab(b.getQuery(), connection));
		// Split again: the tab goes back, the second folder is empty and the split ends.
		tabs.split(b, SWT.VERTICAL);
		// The empty second folder is removed only once pending events have run, hence the wait.
		settleUntil(() -> !tabs.isSplit());
		assertFalse(tabs.isSplit());
		assertSame(window.getTabArea(), b.getItem().getParent());
		// The tab area stays inside a SashForm after the split ends.
		assertTrue(window.getTabArea().getParent() instanceof SashForm);
		assertEquals(2, tabs.getTabs().size());
		assertFalse(b.getContentHost().isDisposed());
		a.close();
		b.close();
		// Closing a tab disposes its content host, which the split and rejoin had left alive.
		assertTrue(b.getContentHost().isDisposed());
	}
}
