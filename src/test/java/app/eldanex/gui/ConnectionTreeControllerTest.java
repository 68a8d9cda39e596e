/*
 * Tests ConnectionTreeController against a MongoServer. It covers connections saved in the
 * settings directory and read back by a new controller, connecting and disposal, refused entries,
 * and the tree of databases, collections and indexes that loads as nodes expand. Every test builds
 * its own controller on a new Shell and disposes that shell. All tests share the server and the
 * temporary settings directory, so a test finds connections by position or filters out names used
 * by the others. Other test classes also use entry() to build a connection entry.
 */
package app.eldanex.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.bson.Document;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.mongodb.MongoException;
import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;

import app.utils.connman.ConnectionEntry;
import de.bwaldvogel.mongo.MongoServer;
import standin.MongoStandIn;
import t3.utils.ResourcePaths;
import t3.utils.connman.model.ServerConnection;
import t3.utils.nodes.TreeNodeData;
import t3.utils.tree.DatabaseNode;
import t3.utils.tree.IndexEntryNode;
import t3.utils.tree.SchemaNode;
import t3.utils.tree.TableNode;
import t3.utils.tree.TreeNode;

class ConnectionTreeControllerTest {

	static Display display;
	static MongoServer server;
	static int port;

	@BeforeAll
	static void start() throws Exception {
		// Connections saved by the controllers go to a new temporary folder, which all tests of
		// the class share.
		System.setProperty(ResourcePaths.SETTINGS_DIR_PROPERTY, Files.createTempDirectory("eldanex").toString());
		display = Display.getDefault();
		server = MongoStandIn.start(0);
		port = server.getLocalAddress().getPort();
	}

	@AfterAll
	static void stop() {
		server.shutdownNow();
		display.dispose();
	}

	/**
	 * Checks the condition every 10 ms for up to ten seconds and drains pending UI events between
	 * checks, so background loads can reach the tree; on timeout the assertion fails.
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

	static ConnectionEntry entry(String name, int port) {
		ConnectionEntry entry = new ConnectionEntry();
		entry.setName(name);
		entry.setHost("127.0.0.1");
		entry.setPort(port);
		return entry;
	}

	static List<String> names(List<? extends TreeNode> nodes) {
		return nodes.stream().map(TreeNode::getName).collect(Collectors.toList());
	}

	@Test
	void savedConnectionSurvivesARestartAndConnects() {
		Shell shell = new Shell(display);
		ConnectionTreeController tree = new ConnectionTreeController(null, shell);
		tree.addConnection(entry("Local", port));
		// Disposing the shell ends this controller, so the next one must read the connection back
		// from the settings.
		shell.dispose();

		shell = new Shell(display);
		tree = new ConnectionTreeController(null, shell);
		// The newly added connection is the last node, which is why it is taken by position rather
		// than by name.
		DatabaseNode node = tree.getConnectionNodes().get(tree.getConnectionNodes().size() - 1);
		assertEquals("Local", node.getName());
		assertEquals(port, node.getEntry().getPort());
		tree.connect(node);
		assertTrue(ConnectionPredicates.hasActiveConnection(node));
		assertTrue(ConnectionPredicates.allLocalConnections(List.of(node)));
		// After one connect, the controller's open connections are exactly that node's connection.
		assertEquals(List.of(node.getConnection()), tree.getOpenConnections());
		shell.dispose();
		assertTrue(!node.getConnection().getConnection().isConnected(), "disposing the tree closes its connections");

		shell = new Shell(display);
		tree = new ConnectionTreeController(null, shell);
		// reloadConnections rereads the saved list before the last node, the Local entry added
		// above, is removed.
		tree.reloadConnections();
		tree.removeConnection(tree.getConnectionNodes().get(tree.getConnectionNodes().size() - 1));
		shell.dispose();
		// A fresh controller shows whether the removal was saved.
		shell = new Shell(display);
		tree = new ConnectionTreeController(null, shell);
		assertTrue(names(tree.getConnectionNodes()).stream().noneMatch("Local"::equals), "removed for good");
		shell.dispose();
	}

	@Test
	void treeNodesListTheOpenConnectionsByNameForTheServerMenus() {
		Shell shell = new Shell(display);
		ConnectionTreeController tree = new ConnectionTreeController(null, shell);
		DatabaseNode first = tree.addConnection(entry("First", port));
		// Closed is added but never connected, so it must not appear among the open connections.
		tree.addConnection(entry("Closed", port));
		DatabaseNode second = tree.addConnection(entry("Second", port));
		tree.connect(first);
		tree.connect(second);
		// Selecting the second connection's node makes its tree item the first selected item.
		tree.getViewer().setSelection(new StructuredSelection(second));
		TreeNodeData data = (TreeNodeData) tree.getSelectedItems()[0].getData();
		assertEquals(data.getSource(), new SchemaNode(second, "any").getSource(), "nodes below a connection share its source");
		// The shared source lists a ServerConnection for each connected entry; Local and Browse
		// are dropped because other tests of this class may leave connections with those names.
		assertEquals(List.of("First", "Second"), data.getSource().getItems().stream()
				.filter(item -> item instanceof ServerConnection).map(item -> ((ServerConnection) item).getName())
				.filter(n -> !n.equals("Local") && !n.equals("Browse")).collect(Collectors.toList()));
		shell.dispose();
	}

	@Test
	void emptyNameAndUnreachablePortAreRefused() throws Exception {
		Shell shell = new Shell(display);
		ConnectionTreeController tree = new ConnectionTreeController(null, shell);
		// A blank name is refused with IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> tree.addConnection(entry(" ", port)));

		int closedPort;
		// Binding to port 0 gets a free port from the system, and closing the socket at the end of
		// the try leaves nothing listening on it.
		try (ServerSocket socket = new ServerSocket()) {
			socket.bind(new InetSocketAddress("127.0.0.1", 0));
			closedPort = socket.getLocalPort();
		}
		// The entry itself is accepted; only connect fails, with MongoException, and leaves the
		// node without a connection.
		DatabaseNode node = tree.addConnection(entry("Nowhere", closedPort));
		assertThrows(MongoException.class, () -> tree.connect(node));
		assertEquals(null, node.getConnection());
		shell.dispose();
	}

	@Test
	void treeShowsDatabasesCollectionsAndIndexesAndRefreshKeepsTheSelection() throws Exception {
		try (MongoClient client = MongoClients.create("mongodb://127.0.0.1:" + port)) {
			client.getDatabase("shop").getCollection("orders").insertOne(new Document("item", "pen"));
			client.getDatabase("shop").getCollection("orders").createIndex(new Document("item", 1));
			// orders gets a second index on item, and a collection named photos.files is counted
			// as one GridFS bucket.
			client.getDatabase("shop").getCollection("photos.files").insertOne(new Document("filename", "a.png"));
		}
		Shell shell = new Shell(display);
		ConnectionTreeController tree = new ConnectionTreeController(null, shell);
		DatabaseNode node = tree.addConnection(entry("Browse", port));
		tree.connect(node);
		SchemaNode shop = node.getSchemas().stream().filter(s -> s.getName().equals("shop")).findFirst().get();
		// Expanding loads the schema's children in the background, so the test waits for both
		// collections and for the buckets node.
		tree.getViewer().setExpandedState(shop, true);
		waitFor(() -> shop.getTables().size() == 2 && shop.getBucketsNode().isLoaded());
		// Users, Roles and Functions are cut to their first word, so the check does not depend on
		// what follows in their labels.
		assertEquals(List.of("Collections (2)", "Views (0)", "GridFS Buckets (1)", "Functions", "System Collections (0)",
				"Users", "Roles"),
				Stream.of(tree.getContentProvider().getChildren(shop)).map(o -> ((TreeNode) o).getName())
						.map(n -> n.startsWith("Users") || n.startsWith("Roles") || n.startsWith("Functions") ? n.split(" ")[0] : n)
						.collect(Collectors.toList()));
		assertEquals(List.of("orders", "photos.files"), names(shop.getTables()));

		TableNode orders = shop.getTables().get(0);
		// Expanding the collection loads its indexes; two are expected, _id_ and item_1.
		tree.getViewer().setExpandedState(orders, true);
		waitFor(() -> orders.getIndexFolder().getIndexCount() == 2);
		assertEquals("Indexes (2)", orders.getIndexFolder().getName());
		assertEquals(List.of("_id_", "item_1"),
				orders.getIndexFolder().getEntries().stream().map(e -> e.getInfo().getName()).collect(Collectors.toList()));
		assertTrue(orders.getIndexFolder().getEntries().get(0) instanceof IndexEntryNode);

		// A collection made elsewhere shows after a refresh, and the selected collection stays selected.
		tree.getViewer().setSelection(new StructuredSelection(orders));
		try (MongoClient client = MongoClients.create("mongodb://127.0.0.1:" + port)) {
			client.getDatabase("shop").getCollection("archive").insertOne(new Document("n", 1));
		}
		// refresh rebuilds the tree and restores the selection later, so the test waits for the
		// selection to be non-empty again.
		tree.refresh();
		waitFor(() -> !((IStructuredSelection) tree.getViewer().getSelection()).isEmpty());
		TableNode selected = (TableNode) ((IStructuredSelection) tree.getViewer().getSelection()).getFirstElement();
		assertEquals("orders", selected.getName());
		// The new archive collection is listed first, ahead of orders and photos.files.
		assertEquals(List.of("archive", "orders", "photos.files"), names(selected.getSchema().getTables()));
		shell.dispose();
	}
}
