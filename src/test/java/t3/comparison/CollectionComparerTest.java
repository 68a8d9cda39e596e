/*
 * Tests CollectionComparer: comparing and syncing two collections on a local MongoDB server, the
 * paths that differ between two documents under each compare mode and relaxing rule, key equality
 * across number types, and the config's copy, equality and map round trip.
 */
package t3.comparison;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import org.bson.Document;
import org.junit.jupiter.api.Test;

import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoDatabase;

import de.bwaldvogel.mongo.MongoServer;
import standin.MongoStandIn;

class CollectionComparerTest {

	/**
	 * Both sides share one random connection id, in database db as collections a and b; the fields
	 * text goes to the specific list in SPECIFIC_FIELDS mode or to the ignored list in
	 * IGNORE_FIELDS mode, so at most one list has entries.
	 */
	private static ComparisonConfig config(boolean matchOnId, String matchFields, CompareMode mode, String fields, boolean numbersEqual,
			boolean floats, boolean nullMissing) {
		UUID id = UUID.randomUUID();
		return new ComparisonConfig(new CollectionConfig(id, "db", "a"), new CollectionConfig(id, "db", "b"), matchOnId,
				FieldList.parse(matchFields, FieldMatchMode.ABSOLUTE_PATH), mode,
				FieldList.parse(mode == CompareMode.SPECIFIC_FIELDS ? fields : "", FieldMatchMode.ABSOLUTE_PATH),
				FieldList.parse(mode == CompareMode.IGNORE_FIELDS ? fields : "", FieldMatchMode.ABSOLUTE_PATH), 2, numbersEqual, floats, 0.01,
				nullMissing);
	}

	/** A saved and loaded config compares two collections on the stand-in; sync leaves only the target's own document. */
	@Test
	void compareSavedConfigAndSync() {
		MongoServer server = MongoStandIn.start(0);
		try (MongoClient client = MongoClients.create("mongodb://127.0.0.1:" + ((InetSocketAddress) server.getLocalAddress()).getPort())) {
			MongoDatabase db = client.getDatabase("db");
			MongoCollection<Document> a = db.getCollection("a"), b = db.getCollection("b");
			a.insertMany(List.of(Document.parse("{_id: 1, n: 1, s: {t: 'x', u: [1, 2]}}"), Document.parse("{_id: 2, n: 2}"), Document.parse("{_id: 3}")));
			b.insertMany(List.of(Document.parse("{_id: 1, n: 1, s: {t: 'y', u: [1, 3]}}"), Document.parse("{_id: 2, n: 2}"), Document.parse("{_id: 4}")));
			// The config is written with toJson and read back with fromJson before use, so the run
			// below works on the read-back copy.
			ComparisonConfig config = CompareDialog.fromJson(CompareDialog.toJson(config(true, "", CompareMode.ALL_FIELDS, "", false, false, true)));
			CollectionComparer.Result result = new CollectionComparer(config).run(a, b);
			// _id 2 is equal on both sides, _id 1 differs, _id 3 is only in a and _id 4 only in b.
			assertEquals("1 identical, 1 different, 1 only in source, 1 only in target", result.summary());
			// Inside _id 1 the differing leaves are s.t ('x' vs 'y') and s.u.1 (2 vs 3); s.u.0 is
			// equal, so arrays are compared element by index.
			assertEquals(List.of("s.t", "s.u.1"), result.different().get(0).fields());
			// 2 matches the one differing document plus the one only in the source; the later runs
			// show _id 4 still only in b and no difference left.
			assertEquals(2, CollectionComparer.sync(result, b));
			assertEquals(List.of(Document.parse("{_id: 4}")), new CollectionComparer(config).run(a, b).onlyInTarget());
			assertEquals(0, new CollectionComparer(config).run(a, b).different().size());
		} finally {
			server.shutdownNow();
		}
	}

	@Test
	void fieldRulesOfTheConfig() {
		Document x = Document.parse("{_id: 1, k: 'a', n: 4, f: 1.001, z: null, meta: {at: 1, by: 'p'}, list: [{at: 5}]}");
		Document y = Document.parse("{_id: 2, k: 'a', n: 4.0, f: 1.0, meta: {at: 2, by: 'p'}, list: [{at: 6}]}");
		// Nothing is relaxed, so the listed paths are _id (1 vs 2), n (int 4 vs double 4.0), f
		// (1.001 vs 1.0), z (null vs missing), meta.at and list.0.at, in the documents' field
		// order; k and meta.by are equal.
		assertEquals(List.of("_id", "n", "f", "z", "meta.at", "list.0.at"),
				new CollectionComparer(config(true, "", CompareMode.ALL_FIELDS, "", false, false, false)).compare(x, y).fields());
		// With _id and at (any) ignored, the latter covering both meta.at and list.0.at, and with
		// number types, float tolerance and null as missing all relaxed, no path differs.
		assertEquals(List.of(), new CollectionComparer(config(false, "k", CompareMode.IGNORE_FIELDS, "_id, at (any)", true, true, true)).compare(x, y).fields());
		assertEquals(List.of("meta.at"), new CollectionComparer(config(false, "k", CompareMode.SPECIFIC_FIELDS, "meta", true, true, true)).compare(x, y).fields());
		// Numbers of other types match as keys when they count as equal.
		CollectionComparer numbers = new CollectionComparer(config(false, "n", CompareMode.ALL_FIELDS, "", true, false, true));
		assertEquals(numbers.key(x), numbers.key(y));
	}

	/** fromMap reads back each setting that toMap writes, and a change of any one makes the configs unequal. */
	@Test
	void configReadBackAndCompared() {
		ComparisonConfig config = config(false, "k", CompareMode.IGNORE_FIELDS, "at (any)", true, true, false);
		UUID id = config.getSourceConfig().getConnectionId();
		for (Consumer<ComparisonConfig> change : List.<Consumer<ComparisonConfig>>of(c -> c.setMatchOnId(true), c -> c.setCompareFloatsWithTolerance(false),
				c -> c.setFloatComparisonTolerance(0.5), c -> c.setTreatNullAsMissing(true))) {
			ComparisonConfig changed = config.copy();
			change.accept(changed);
			assertNotEquals(config, changed);
		}
		assertEquals(config, ComparisonConfig.fromMap(config.toMap(), id, id));
	}
}
