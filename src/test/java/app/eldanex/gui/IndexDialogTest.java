/*
 * Checks two helpers without any UI. IndexDialog turns form fields into an index definition and
 * creates it on an in-process MongoServer, which is shut down in finally. SchemaAnalysis counts
 * field paths and BSON types over parsed documents.
 */
package app.eldanex.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.Map;

import org.bson.BsonDocument;
import org.bson.Document;
import org.junit.jupiter.api.Test;

import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;
import com.mongodb.client.MongoDatabase;

import de.bwaldvogel.mongo.MongoServer;

class IndexDialogTest {

	@Test
	void indexFromTheFormIsCreatedWithItsKeysInOrderAndItsDefaultName() {
		MongoServer server = standin.MongoStandIn.start(0);
		try (MongoClient client = MongoClients.create("mongodb://127.0.0.1:" + server.getLocalAddress().getPort())) {
			MongoDatabase database = client.getDatabase("shop");
			database.createCollection("orders");
			// A blank name is passed, so the index gets the default name built from each key and
			// direction, b_1_a_-1, and keys b then a must keep their written order.
			IndexDialog.createIndex(database, "orders", IndexDialog.indexDefinition("{ \"b\": 1, \"a\": -1 }", " ", true, false, false, "", ""));
			Document created = database.getCollection("orders").listIndexes().into(new java.util.ArrayList<>()).stream()
					.filter(index -> "b_1_a_-1".equals(index.getString("name"))).findFirst().orElseThrow();
			assertEquals(List.of("b", "a"), List.copyOf(created.get("key", Document.class).keySet()));
			assertEquals(true, created.getBoolean("unique"));
			// An empty key document is refused with IllegalArgumentException.
			assertThrows(IllegalArgumentException.class, () -> IndexDialog.indexDefinition("{}", "x", false, false, false, "", ""));
		} finally {
			server.shutdown();
		}
	}

	@Test
	void schemaAnalysisCountsEachPathOncePerDocumentInsideArraysToo() {
		SchemaAnalysis analysis = new SchemaAnalysis();
		analysis.add(BsonDocument.parse("{ a: 1, b: { c: 'x' } }"));
		analysis.add(BsonDocument.parse("{ a: 'y', b: [ { c: 1 }, { c: 2, d: 3 } ] }"));
		// b.c occurs three times in all, twice inside one array of the second document; counted
		// once per document, that gives 2.
		assertEquals(2, analysis.counts.get("b.c"));
		assertEquals(1, analysis.counts.get("b.d"));
		// Types are also counted once per path per document: a is int32 once and string once.
		assertEquals(Map.of("int32", 1, "string", 1), analysis.types.get("a"));
		assertEquals(Map.of("object", 1, "array", 1), analysis.types.get("b"));
	}
}
