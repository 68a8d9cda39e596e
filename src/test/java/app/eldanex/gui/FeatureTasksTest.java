/*
 * Builds DATA_MASKING and RESCHEMA tasks from settings maps, saves each to a JSON file, loads it
 * back and runs the loaded task against shop.people on a MongoServer. It then checks the target
 * collections, the refused targets and the fields FeatureTaskDialog offers. A second test calls
 * FeatureTasks.mask on one document to show that each masked value keeps its type.
 */
package app.eldanex.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bson.BsonDocument;
import org.bson.Document;
import org.bson.types.Binary;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

import com.mongodb.client.MongoDatabase;

import app.utils.connman.ConnectionManager;
import de.bwaldvogel.mongo.MongoServer;
import standin.MongoStandIn;
import t3.tasks.model.TaskType;
import t3.utils.tasks.Task;
import t3.utils.tasks.TaskList;

class FeatureTasksTest {

	/**
	 * Mask Collection/View and Reschema tasks made from their settings, saved, loaded and run: the
	 * targets hold the masked and the restructured documents; a run again gives the same; an empty
	 * target or the source itself is refused and the source stays; Reschema's dialog offers the
	 * fields it can move.
	 */
	@Test
	void maskingAndReschemaTasksSavedLoadedAndRunWriteTheTargets() throws Exception {
		Class.forName(AppWindowActions.class.getName()); // registers the runs of the task types
		// This test starts its own server, and the finally block closes both the manager and the
		// server.
		MongoServer server = MongoStandIn.start(0);
		ConnectionManager manager = new ConnectionManager(ConnectionTreeControllerTest.entry("Features", server.getLocalAddress().getPort()));
		try {
			manager.connect();
			MongoDatabase shop = manager.getDatabase("shop");
			shop.getCollection("people").insertMany(List.of(
					new Document("_id", 1).append("name", "Ada").append("age", 36).append("address", new Document("city", "London").append("zip", "W1")),
					new Document("_id", 2).append("name", "Bo").append("age", 41).append("address", new Document("city", "Oslo").append("zip", "0150"))));
			Path folder = Files.createTempDirectory("features");

			// Masking name and address.city writes to shop.masked; a string keeps its length in
			// asterisks, so Ada becomes *** and London ******, while age and zip stay as they are.
			Task masking = run(folder, TaskType.DATA_MASKING, settings(manager, "masked", "masked", List.of("name", "address.city")));
			assertEquals(Task.Status.DONE, masking.getStatus(), masking.getMessage());
			assertEquals("Wrote 2 documents to shop.masked.", masking.getMessage());
			Document first = new Document("_id", 1).append("name", "***").append("age", 36).append("address", new Document("city", "******").append("zip", "W1"));
			assertEquals(first, shop.getCollection("masked").find().first());

			// Each field gets a path: name moves to fullName, an empty path drops age,
			// address.city moves to the top as city, and the dotted post.code builds a nested post
			// document, leaving address as an empty document.
			List<Document> fields = List.of(new Document("field", "name").append("path", "fullName"), new Document("field", "age").append("path", ""),
					new Document("field", "address.city").append("path", "city"), new Document("field", "address.zip").append("path", "post.code"));
			Task reschema = run(folder, TaskType.RESCHEMA, settings(manager, "moved", "fields", fields));
			// run() already ran the loaded task once, and a second run must still give exactly the
			// two documents below.
			reschema.run();
			assertEquals(Task.Status.DONE, reschema.getStatus(), reschema.getMessage());
			assertEquals(List.of(new Document("_id", 1).append("address", new Document()).append("fullName", "Ada").append("city", "London")
					.append("post", new Document("code", "W1")), new Document("_id", 2).append("address", new Document()).append("fullName", "Bo")
							.append("city", "Oslo").append("post", new Document("code", "0150"))),
					shop.getCollection("moved").find().into(new ArrayList<>()));

			// A blank target and the source's own name are both refused, each with its own
			// message.
			for (String target : new String[] { " ", "people" }) {
				Task refused = run(folder, TaskType.DATA_MASKING, settings(manager, target, "masked", List.of("name")));
				assertEquals(Task.Status.FAILED, refused.getStatus());
				assertEquals(target.isBlank() ? "Enter the name of the target collection." : "The target collection must not be the source people.",
						refused.getMessage());
			}
			// Ada is still unmasked in the source, so neither refused run wrote to people.
			assertEquals("Ada", shop.getCollection("people").find().first().getString("name"));

			// Reschema offers no field inside an array, which it moves whole.
			SchemaAnalysis schema = new SchemaAnalysis();
			// lines is an array of documents, so its inner fields sku and n are not offered.
			schema.add(BsonDocument.parse("{_id: 1, lines: [{sku: 'a', n: 2}], address: {city: 'Oslo'}}"));
			FeatureTaskDialog dialog = new FeatureTaskDialog(new Shell(), TaskType.RESCHEMA, manager, "shop", "people", schema);
			dialog.setBlockOnOpen(false);
			dialog.open();
			// Pressing OK writes the offered field list into dialog.settings.
			dialog.buttonPressed(IDialogConstants.OK_ID);
			assertEquals(List.of("_id", "address", "address.city", "lines"),
					((List<Document>) dialog.settings.get("fields")).stream().map(field -> field.getString("field")).toList());
		} finally {
			manager.close();
			server.shutdownNow();
		}
	}

	/** Each kind of value is masked by one of its type; fields in documents of arrays are masked too. */
	@Test
	void maskedValuesKeepTheirTypes() {
		Document document = new Document("items", List.of(new Document("sku", "ab1").append("price", 2.5), new Document("sku", "c")))
				.append("when", new Date(1700000000000L)).append("n", 7L).append("data", new Binary(new byte[] { 1, 2 }))
				.append("nested", new Document("on", true).append("tags", List.of("xy", 3)));
		// missing.field does not exist, so it changes nothing, and items.sku reaches the sku of
		// every document in the items array.
		FeatureTasks.mask(document, List.of("items.sku", "when", "n", "data", "nested", "missing.field"));
		// The date becomes epoch 0, the long 0, and the binary keeps its two bytes set to zero;
		// true becomes false, and masking nested reaches all of its fields, including each element
		// of tags.
		assertEquals(new Document("items", List.of(new Document("sku", "***").append("price", 2.5), new Document("sku", "*")))
				.append("when", new Date(0)).append("n", 0L).append("data", new Binary(new byte[2]))
				.append("nested", new Document("on", false).append("tags", List.of("**", 0))), document);
	}

	/**
	 * These are the settings every task here shares: connection id, database shop, source
	 * collection people and target, plus one task-specific key and value.
	 */
	private static Map<String, Object> settings(ConnectionManager manager, String target, String key, Object value) {
		Map<String, Object> settings = new HashMap<>();
		settings.put("connection", manager.getId());
		settings.put("database", "shop");
		settings.put("collection", "people");
		settings.put("target", target);
		settings.put(key, value);
		return settings;
	}

	/** The task made from its settings, saved, loaded back and run. */
	private static Task run(Path folder, TaskType type, Map<String, Object> settings) throws Exception {
		// The file is named after the type, so a later task of the same type overwrites the
		// earlier file.
		Path file = folder.resolve(type + ".json");
		TaskList.save(TaskList.getInstance().create(type, type.name(), settings), file);
		Task loaded = TaskList.getInstance().load(file);
		loaded.run();
		return loaded;
	}
}
