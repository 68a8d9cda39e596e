/*
 * Integration tests for moving data between SQL and documents. They need a PostgreSQL server named
 * by a system property and a MongoServer from MongoStandIn. The first test turns a table into
 * collections through a list of operations, then migrates a collection back to a table, both by
 * detected mapping and by an edited one. The second saves, loads and runs an SQL import task, then
 * runs one whose SQL connection name is unknown. The last two check ExtractArrayOperation on
 * single rows and the field mapping dialog without a database.
 */
package t3.utils.sqlexport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bson.Document;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;
import com.mongodb.client.MongoDatabase;
import com.mongodb.client.model.Sorts;

import app.utils.connman.ConnectionEntry;
import app.utils.connman.ConnectionManager;
import app.utils.document.CompletionResult;
import app.utils.document.FieldType;
import de.bwaldvogel.mongo.MongoServer;
import standin.MongoStandIn;
import t3.eldanex.gui.mapping.FieldMappingDialog;
import t3.eldanex.gui.migration.AddFieldOperation;
import t3.eldanex.gui.migration.ChangeTypeOperation;
import t3.eldanex.gui.migration.CollectionInfo;
import t3.eldanex.gui.migration.ExtractArrayOperation;
import t3.eldanex.gui.migration.InsertRelationshipOperation;
import t3.eldanex.gui.migration.Operation;
import t3.eldanex.gui.migration.UnwindOperation;
import t3.tasks.model.TaskType;
import t3.utils.ResourcePaths;
import t3.utils.conversion.ValueConverter;
import t3.utils.sqlexport.mongomappings.Mapping;
import t3.utils.sqlexport.mongomappings.MappingTable;
import t3.utils.sqlexport.schema.FieldKind;
import t3.utils.sqlexport.schema.TableField;
import t3.utils.tasks.Task;
import t3.utils.tasks.TaskList;

/** Both SQL migrations against a PostgreSQL server (system property eldanex.test.postgres = user:password@host:port/database). */
class SqlMigrationTest {
	/**
	 * Splitting on any of ':', '@' or '/' gives five parts, so "u:p@h:5432/db" becomes u, p, h,
	 * 5432 and db. No part may itself contain one of those characters.
	 */
	static SqlConnectionInfo postgres() {
		String spec = System.getProperty("eldanex.test.postgres");
		// Fails the test with this hint, rather than a later index error, when the property is
		// unset.
		assertNotNull(spec, "set eldanex.test.postgres to user:password@host:port/database of a PostgreSQL server");
		String[] m = spec.split("[:@/]");
		SqlConnectionInfo info = new SqlConnectionInfo();
		info.user = m[0];
		info.password = m[1];
		info.host = m[2];
		info.port = Integer.parseInt(m[3]);
		info.database = m[4];
		return info;
	}

	@Test
	void tablesBecomeCollectionsWithOperationsAndCollectionsBecomeTables() throws Exception {
		MongoServer server = MongoStandIn.start(0);
		InetSocketAddress address = server.getLocalAddress();
		try (MongoClient client = MongoClients.create("mongodb://127.0.0.1:" + address.getPort()); Connection sql = postgres().open();
				Statement st = sql.createStatement()) {
			// Both tables are dropped so each run starts from the same rows; orders_copy is made
			// later by migrateToSql.
			st.execute("DROP TABLE IF EXISTS orders, orders_copy");
			st.execute("CREATE TABLE orders (id INT, customer TEXT, total NUMERIC(8,2), tags TEXT[], lines TEXT[])");
			st.execute("INSERT INTO orders VALUES (1, 'ann', 12.50, '{a,b}', '{x,y}'), (2, 'bob', 3.00, '{c}', '{z}')");
			MongoDatabase db = client.getDatabase("shop");
			CollectionInfo orders = new CollectionInfo("shop", "orders"), lines = new CollectionInfo("shop", "lines");
			// These run on each element that the unwind below splits out. The assertion on lines
			// expects each element under field line, with a ref back to its order.
			List<Operation> nested = List.of(bound(new AddFieldOperation(lines, "line", "", "")), new InsertRelationshipOperation("ref", lines, orders, false));
			// Applied to each orders row: total becomes a double, buyer is added from customer,
			// the tags array moves to its own collection, and a ref relationship is added. The
			// last step is an unwind sent through toMap and fromMap.
			List<Operation> ops = List.of(new ChangeTypeOperation(orders, "total", FieldType.NUMBER_DOUBLE, null),
					new AddFieldOperation(orders, "buyer", "", "customer"),
					new ExtractArrayOperation(orders, new CollectionInfo("shop", "tags"), "tags", false),
					new InsertRelationshipOperation("ref", orders, lines),
					// The unwind goes through the task's settings, as the migration dialog hands it on.
					Operation.fromMap(new UnwindOperation(lines, "lines", nested).toMap()));

			// Counts per collection: two orders rows; tags a, b and c make 3; lines x, y and z
			// make 3.
			assertEquals(Map.of("orders", 2L, "tags", 3L, "lines", 3L),
					SqlMigration.migrateFromSql(sql, List.of("orders"), db, Map.of("orders", ops), message -> {}));
			Document first = db.getCollection("orders").find(new Document("id", 1)).first();
			assertEquals(12.5, first.get("total"));
			assertEquals("ann", first.get("buyer"));
			// Keys follow the row's position, starting at 0: the first order gets 0 for both keys,
			// and the second order's line z carries ref 1.
			assertEquals(0, first.get("tags_foreignKey"));
			assertEquals(0, first.get("ref"));
			assertEquals(List.of("a", "b"), db.getCollection("tags").find(new Document("tags_foreignKey", 0)).map(d -> d.get("extractedValue")).into(new java.util.ArrayList<>()));
			assertEquals(List.of(new Document("line", "x").append("ref", 0), new Document("line", "y").append("ref", 0), new Document("line", "z").append("ref", 1)),
					db.getCollection("lines").find().projection(new Document("_id", 0)).sort(Sorts.ascending("line")).into(new java.util.ArrayList<>()));

			// Renamed so the table that migrateToSql creates does not meet the source table
			// orders.
			db.getCollection("orders").renameCollection(new com.mongodb.MongoNamespace("shop", "orders_copy"));
			assertEquals(Map.of("orders_copy", 2L), SqlMigration.migrateToSql(db, List.of("orders_copy"), sql, SqlConnectionInfo.Kind.POSTGRESQL));
			try (ResultSet rs = st.executeQuery("SELECT buyer, total, ref, _id FROM orders_copy ORDER BY id")) {
				rs.next();
				assertEquals("ann", rs.getString(1));
				assertEquals(12.5, rs.getDouble(2));
				assertEquals(0, rs.getInt(3));
				// The document's ObjectId _id is written to the column as its hex string.
				assertEquals(first.getObjectId("_id").toHexString(), rs.getString(4));
			}

			// An edited mapping (the dialog's result, kept in the task's settings) renames the column and sets its SQL type.
			st.execute("DROP TABLE orders_copy");
			// The mapping is detected from the collection, and buyer is swapped for a primitive
			// column named customer whose conversion sets the SQL type. The table is then passed
			// through toSettings and fromSettings.
			MappingTable table = MappingTable.detect(db.getCollection("orders_copy"));
			Mapping buyer = table.getMappings().stream().filter(m -> m.getField().getSource().equals("buyer")).findFirst().get();
			Mapping.Primitive customer = new Mapping.Primitive(new TableField("buyer", "customer", FieldKind.KIND_4));
			customer.setConversion("VARCHAR(3)");
			table.replace(buyer, customer);
			assertEquals(Map.of("orders_copy", 2L), SqlMigration.migrateToSql(db, List.of("orders_copy"), sql, SqlConnectionInfo.Kind.POSTGRESQL,
					Map.of("orders_copy", MappingTable.fromSettings("orders_copy", table.toSettings()))));
			// Joins the table with information_schema to read the row and the column's declared
			// length in one query.
			try (ResultSet rs = st.executeQuery("SELECT customer, character_maximum_length FROM orders_copy, information_schema.columns"
					+ " WHERE table_name = 'orders_copy' AND column_name = 'customer' ORDER BY id")) {
				rs.next();
				assertEquals("ann", rs.getString(1));
				// A length of 3 shows that VARCHAR(3) became the column type; "ann" fits within
				// it.
				assertEquals(3, rs.getInt(2));
			}
		} finally {
			server.shutdownNow();
		}
	}

	/** The import dialog's SQL import: its task, saved, loaded and run, copies each table into a collection, one document a row. */
	@Test
	void sqlImportTaskSavedLoadedAndRunCopiesTheTables() throws Exception {
		Path folder = Files.createTempDirectory("sqlimport");
		// The property is JVM-wide, so its earlier value is kept and restored in finally.
		String previous = System.getProperty(ResourcePaths.SETTINGS_DIR_PROPERTY);
		System.setProperty(ResourcePaths.SETTINGS_DIR_PROPERTY, folder.toString());
		MongoServer server = MongoStandIn.start(0);
		ConnectionEntry entry = new ConnectionEntry();
		entry.setHost("127.0.0.1");
		entry.setPort(server.getLocalAddress().getPort());
		ConnectionManager manager = new ConnectionManager(entry);
		SqlConnectionInfo info = postgres();
		info.name = "pg";
		try (Connection sql = info.open(); Statement st = sql.createStatement()) {
			manager.connect();
			// Saved under the name pg, which the task's sqlConnection setting looks up; the orphan
			// case below shows an unknown name fails.
			SqlConnectionStore.save(List.of(info));
			// Gives the task the managers against whose id the connection setting is resolved.
			SqlMigrationTasks.register(() -> List.of(manager));
			st.execute("DROP TABLE IF EXISTS people, cities");
			st.execute("CREATE TABLE people (id INT, name TEXT); INSERT INTO people VALUES (1, 'ann'), (2, 'bob')");
			st.execute("CREATE TABLE cities (city TEXT); INSERT INTO cities VALUES ('Oslo')");
			// A mutable copy, because Map.of cannot change and the orphan case below puts a new
			// sqlConnection.
			Map<String, Object> settings = new HashMap<>(Map.of("sqlConnection", "pg", "connection", manager.getId(), "database", "shop",
					"tables", List.of("people", "cities"), "operations", List.of()));
			Path file = folder.resolve("import.json");
			// Saved and loaded again so the run uses settings read back from the file.
			TaskList.save(TaskList.getInstance().create(TaskType.SQL_IMPORT, "Import into shop", settings), file);
			Task loaded = TaskList.getInstance().load(file);
			loaded.run();

			// The task's message is the assertion message, so a failure shows why the task failed.
			assertEquals(Task.Status.DONE, loaded.getStatus(), loaded.getMessage());
			MongoDatabase shop = manager.getDatabase("shop");
			assertEquals(List.of(new Document("id", 1).append("name", "ann"), new Document("id", 2).append("name", "bob")),
					shop.getCollection("people").find().projection(new Document("_id", 0)).sort(Sorts.ascending("id")).into(new ArrayList<>()));
			assertEquals(List.of(new Document("city", "Oslo")), shop.getCollection("cities").find().projection(new Document("_id", 0)).into(new ArrayList<>()));

			// A task loaded where its SQL connection is not kept fails with a message.
			settings.put("sqlConnection", "gone");
			// Created directly with the changed settings, without saving, and run at once.
			Task orphan = TaskList.getInstance().create(TaskType.SQL_IMPORT, "Import into shop", settings);
			orphan.run();
			assertEquals(Task.Status.FAILED, orphan.getStatus());
			assertEquals("No SQL connection named gone", orphan.getMessage());
		} finally {
			manager.close();
			server.shutdownNow();
			if (previous == null)
				System.clearProperty(ResourcePaths.SETTINGS_DIR_PROPERTY);
			else
				System.setProperty(ResourcePaths.SETTINGS_DIR_PROPERTY, previous);
		}
	}

	/** Extract array with the key in each element puts the keys into the parent's array; a document without the field is left as it is. */
	@Test
	void extractArrayKeysEachElementAndSkipsADocumentWithoutTheField() {
		CollectionInfo nums = new CollectionInfo("shop", "nums");
		ExtractArrayOperation extract = new ExtractArrayOperation(new CollectionInfo("shop", "orders"), nums, "nums", true);
		// With the key in each element (true), the array ['7', '8'] in the row is replaced by keys
		// [0, 1]. The element at index 1 becomes {extractedValue: '8', nums_foreignKey: 1}.
		CompletionResult row = ValueConverter.convert(Document.parse("{id: 1, nums: ['7', '8']}"));
		List<?> extracted = (List<?>) extract.applyQuietly(row, row).getByCollection().get(nums);
		assertEquals(List.of(0, 1), ValueConverter.toDocument(row).get("nums"));
		assertEquals(Document.parse("{extractedValue: '8', nums_foreignKey: 1}"), ValueConverter.toDocument((CompletionResult) extracted.get(1)));
		// A row with no nums field comes out of the operation unchanged.
		CompletionResult without = ValueConverter.convert(Document.parse("{id: 2}"));
		extract.applyQuietly(without, without);
		assertEquals(Document.parse("{id: 2}"), ValueConverter.toDocument(without));
	}

	/** Typing the name of a known field into the field mapping dialog keeps the mapping's type and settings. */
	@Test
	void mappingDialogKeepsTheMappingOnAKnownFieldName() {
		MappingTable table = new MappingTable("orders", List.of(new TableField("buyer", "buyer", FieldKind.of(FieldType.STRING))));
		Mapping.Primitive buyer = (Mapping.Primitive) table.getMappings().get(0);
		buyer.setConversion("VARCHAR(3)");
		Shell shell = new Shell(Display.getDefault());
		try {
			FieldMappingDialog dialog = new FieldMappingDialog(shell, buyer);
			// Non-blocking, so open returns and the test can work with the dialog's widgets
			// directly.
			dialog.setBlockOnOpen(false);
			dialog.open();
			// Follows the first child three levels down from the dialog shell to the composite
			// holding the name combo; a change in the dialog's layout breaks this path.
			Composite content = (Composite) ((Composite) ((Composite) dialog.getShell().getChildren()[0]).getChildren()[0]).getChildren()[0];
			Combo name = (Combo) Arrays.stream(content.getChildren()).filter(Combo.class::isInstance).findFirst().get();
			// First a name that matches no known field, then the known name again; the mapping
			// must keep its VARCHAR(3) conversion.
			name.setText("buye");
			name.setText("buyer");
			assertEquals("VARCHAR(3)", ((Mapping.Primitive) dialog.getMapping()).getConversion());
		} finally {
			// Disposing the owner shell in finally also disposes the dialog's shell, which is its
			// child.
			shell.dispose();
		}
	}

	/**
	 * Turns on source binding for an AddFieldOperation and returns any other operation unchanged,
	 * so it can wrap items inline in List.of.
	 */
	private static <T extends Operation> T bound(T op) {
		if (op instanceof AddFieldOperation)
			((AddFieldOperation) op).setBindSource(true);
		return op;
	}
}
