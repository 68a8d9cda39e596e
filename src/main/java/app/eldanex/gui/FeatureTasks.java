package app.eldanex.gui;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;

import org.bson.BsonRegularExpression;
import org.bson.BsonTimestamp;
import org.bson.Document;
import org.bson.types.Binary;
import org.bson.types.Code;
import org.bson.types.Decimal128;
import org.bson.types.ObjectId;
import org.bson.types.Symbol;

import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoDatabase;

import t3.tasks.model.TaskType;
import t3.utils.export.InsertMode;
import t3.utils.importexport.DocumentImporter;
import t3.utils.tasks.TaskList;

/**
 * The runs of the tasks of Mask Collection/View ({@link TaskType#DATA_MASKING}) and Reschema...
 * ({@link TaskType#RESCHEMA}): each document of the source is written, changed, to the target
 * collection, which each run replaces. Settings: "connection" (the id of an open connection),
 * "database", "collection" (the source), "target"; for masking "masked" (the paths of the masked
 * fields), for reschema "fields" (each {field: a source path, path: its path in the new documents,
 * empty to leave it out}).
 */
class FeatureTasks {

	static void register() {
		TaskList.registerRunner(TaskType.DATA_MASKING, settings -> () -> written(settings,
				document -> mask(document, (List<String>) settings.get("masked"))));
		TaskList.registerRunner(TaskType.RESCHEMA, settings -> () -> written(settings,
				document -> reschema(document, (List<Map<String, Object>>) settings.get("fields"))));
	}

	/** Refuses an empty target and the source itself, which the run would replace. */
	static void checkTarget(String source, String target) {
		if (target == null || target.isBlank())
			throw new IllegalArgumentException("Enter the name of the target collection.");
		if (target.trim().equals(source))
			throw new IllegalArgumentException("The target collection must not be the source " + source + ".");
	}

	/** Replaces the target by the changed documents of the source; says how many were written. */
	private static String written(Map<String, Object> settings, UnaryOperator<Document> change) {
		String source = (String) settings.get("collection"), target = (String) settings.get("target");
		checkTarget(source, target);
		MongoDatabase database = ImportExportLauncher.openConnection((String) settings.get("connection")).getDatabase((String) settings.get("database"));
		MongoCollection<Document> into = database.getCollection(target.trim());
		into.drop();
		DocumentImporter importer = new DocumentImporter(into, InsertMode.INSERT_WITH_NEW_ID_ON_CLASH);
		for (Document document : database.getCollection(source).find())
			importer.accept(change.apply(document));
		return "Wrote " + importer.finish() + " documents to " + database.getName() + "." + target.trim() + ".";
	}

	/** The document with the values of these fields (dotted paths, also inside arrays) masked. */
	static Document mask(Document document, List<String> paths) {
		for (String path : paths)
			mask(document, path.split("\\."), 0);
		return document;
	}

	private static void mask(Object value, String[] path, int i) {
		if (value instanceof List)
			for (Object element : (List<?>) value)
				mask(element, path, i);
		else if (value instanceof Document document && document.containsKey(path[i])) {
			if (i == path.length - 1)
				document.put(path[i], masked(document.get(path[i])));
			else
				mask(document.get(path[i]), path, i + 1);
		}
	}

	/** A value of the same BSON type that hides this one: strings by as many '*', numbers by 0, dates by the epoch. */
	static Object masked(Object value) {
		if (value instanceof String s)
			return "*".repeat(s.length());
		if (value instanceof Integer)
			return 0;
		if (value instanceof Long)
			return 0L;
		if (value instanceof Double)
			return 0.0;
		if (value instanceof Decimal128)
			return Decimal128.parse("0");
		if (value instanceof Boolean)
			return false;
		if (value instanceof Date)
			return new Date(0);
		if (value instanceof ObjectId)
			return new ObjectId();
		if (value instanceof Binary b)
			return new Binary(b.getType(), new byte[b.length()]);
		if (value instanceof BsonTimestamp)
			return new BsonTimestamp(0, 0);
		if (value instanceof Code c)
			return new Code("*".repeat(c.getCode().length()));
		if (value instanceof Symbol s)
			return new Symbol("*".repeat(s.getSymbol().length()));
		if (value instanceof BsonRegularExpression r)
			return new BsonRegularExpression("*".repeat(r.getPattern().length()), r.getOptions());
		if (value instanceof Document d) {
			Document hidden = new Document();
			d.forEach((key, v) -> hidden.put(key, masked(v)));
			return hidden;
		}
		if (value instanceof List<?> list) {
			List<Object> hidden = new ArrayList<>();
			list.forEach(v -> hidden.add(masked(v)));
			return hidden;
		}
		return value;
	}

	/**
	 * The document with each field moved to its new path (a dotted path moves it into a
	 * sub-document, created when missing), or left out when the new path is empty; the values are
	 * read before any field moves.
	 */
	static Document reschema(Document document, List<Map<String, Object>> fields) {
		Map<String, Object> moved = new LinkedHashMap<>();
		List<String[]> removed = new ArrayList<>();
		for (Map<String, Object> field : fields) {
			String from = (String) field.get("field"), to = ((String) field.get("path")).trim();
			String[] path = from.split("\\.");
			Document parent = parent(document, path, false);
			if (from.equals(to) || parent == null || !parent.containsKey(path[path.length - 1]))
				continue;
			removed.add(path);
			if (!to.isEmpty())
				moved.put(to, parent.get(path[path.length - 1]));
		}
		for (String[] path : removed) {
			Document parent = parent(document, path, false);
			if (parent != null)
				parent.remove(path[path.length - 1]);
		}
		moved.forEach((to, value) -> {
			String[] path = to.split("\\.");
			parent(document, path, true).put(path[path.length - 1], value);
		});
		return document;
	}

	/** The sub-document holding the path's last field (created when asked), or null. */
	private static Document parent(Document document, String[] path, boolean create) {
		for (int i = 0; i < path.length - 1 && document != null; i++) {
			Object child = document.get(path[i]);
			if (create && !(child instanceof Document))
				document.put(path[i], child = new Document());
			document = child instanceof Document ? (Document) child : null;
		}
		return document;
	}
}
