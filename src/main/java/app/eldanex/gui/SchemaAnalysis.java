package app.eldanex.gui;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bson.BsonDocument;
import org.bson.BsonValue;

import com.mongodb.client.MongoCollection;

/**
 * Collection > Analyze Schema: the fields of a sample of a collection's documents, each with the
 * types it holds and in how many documents it occurs. Fields of embedded documents (also inside
 * arrays) are named by their dotted path.
 */
class SchemaAnalysis {

	static final int SAMPLE_SIZE = 1000;

	/** Per field path: type name to the number of documents holding the field with that type. */
	final Map<String, Map<String, Integer>> types = new TreeMap<>();
	/** Per field path: the number of documents holding the field. */
	final Map<String, Integer> counts = new TreeMap<>();
	int documents;

	/** Samples the collection with $sample and analyzes the documents. */
	static SchemaAnalysis of(MongoCollection<?> collection) {
		SchemaAnalysis analysis = new SchemaAnalysis();
		for (BsonDocument document : collection.withDocumentClass(BsonDocument.class)
				.aggregate(List.of(new org.bson.Document("$sample", new org.bson.Document("size", SAMPLE_SIZE)))))
			analysis.add(document);
		return analysis;
	}

	void add(BsonDocument document) {
		documents++;
		Map<String, Map<String, Integer>> seen = new TreeMap<>();
		walk("", document, seen);
		seen.forEach((path, kinds) -> {
			counts.merge(path, 1, Integer::sum);
			kinds.keySet().forEach(kind -> types.computeIfAbsent(path, p -> new TreeMap<>()).merge(kind, 1, Integer::sum));
		});
	}

	private static void walk(String prefix, BsonDocument document, Map<String, Map<String, Integer>> seen) {
		for (Map.Entry<String, BsonValue> field : document.entrySet()) {
			String path = prefix + field.getKey();
			seen.computeIfAbsent(path, p -> new TreeMap<>()).put(typeName(field.getValue()), 1);
			walkValue(path, field.getValue(), seen);
		}
	}

	private static void walkValue(String path, BsonValue value, Map<String, Map<String, Integer>> seen) {
		if (value.isDocument())
			walk(path + ".", value.asDocument(), seen);
		else if (value.isArray())
			for (BsonValue element : value.asArray())
				if (element.isDocument())
					walk(path + ".", element.asDocument(), seen);
	}

	private static String typeName(BsonValue value) {
		String name = value.getBsonType().name().toLowerCase();
		return name.equals("document") ? "object" : name;
	}

	/** Whether the path runs through a field that holds an array in a sampled document. */
	boolean insideArray(String path) {
		for (int dot = path.indexOf('.'); dot > 0; dot = path.indexOf('.', dot + 1))
			if (types.getOrDefault(path.substring(0, dot), Map.of()).containsKey("array"))
				return true;
		return false;
	}

	/** The analysis as a text table. */
	String format(String title) {
		StringBuilder text = new StringBuilder(title + ": " + documents + " document(s) sampled\n\n");
		text.append(String.format("%-40s %-10s %-8s %s%n", "Field", "Documents", "Share", "Types"));
		counts.forEach((path, count) -> text.append(String.format("%-40s %-10d %6.1f %%  %s%n", path, count, 100.0 * count / documents,
				types.get(path).toString().replace("{", "").replace("}", "").replace("=", ": "))));
		return text.toString();
	}
}
