/*
 * Turns the values a documents view holds into display text and a type name, renders whole
 * documents as indented relaxed JSON, and sorts values by ranking their types first and then
 * comparing within a type.
 */
package t3.utils.docsview;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.bson.Document;
import org.bson.codecs.DocumentCodec;
import org.bson.json.JsonMode;
import org.bson.json.JsonWriterSettings;
import org.bson.types.ObjectId;

import com.mongodb.MongoClientSettings;

/** The text a documents view shows for a value, its type name, and the order of values when sorting. */
final class ValueText {
	/**
	 * Relaxed mode writes numbers and dates as plain JSON where it can, and indent(true) puts each
	 * field on its own line.
	 */
	static final JsonWriterSettings JSON = JsonWriterSettings.builder().outputMode(JsonMode.RELAXED).indent(true).build();

	private ValueText() {
	}

	/**
	 * Map is checked before the other types, so a nested document shows only its size, e.g. one
	 * with 3 fields gives "{ 3 fields }".
	 */
	static String of(Object value) {
		if (value == null)
			return "null";
		if (value instanceof Map)
			return "{ " + ((Map<?, ?>) value).size() + " fields }";
		if (value instanceof List)
			return "[ " + ((List<?>) value).size() + " elements ]";
		if (value instanceof ObjectId)
			return "ObjectId(\"" + ((ObjectId) value).toHexString() + "\")";
		// Instant.toString gives ISO-8601 text in UTC.
		if (value instanceof Date)
			return ((Date) value).toInstant().toString();
		return value.toString();
	}

	static String typeOf(Object value) {
		if (value == null)
			return "Null";
		if (value instanceof Map)
			return "Document";
		if (value instanceof List)
			return "Array";
		// Any other value gives its Java class name, e.g. an Integer gives "Integer".
		return value.getClass().getSimpleName();
	}

	static String json(Document document) {
		return json(document, JSON);
	}

	/** With the driver's codecs, which also write a DBRef. */
	static String json(Document document, JsonWriterSettings settings) {
		return document.toJson(settings, new DocumentCodec(MongoClientSettings.getDefaultCodecRegistry()));
	}

	/** Missing and null first, then numbers, strings, documents, arrays, ObjectIds, booleans, dates. */
	static int compare(Object a, Object b) {
		// Different types are ordered by rank alone, e.g. compare(5, "a") is 1 against 2, so it is
		// negative.
		int ra = rank(a), rb = rank(b);
		if (ra != rb)
			return Integer.compare(ra, rb);
		// Equal rank 1 means both are numbers, so an Integer 2 and a Double 2.5 compare as 2.0
		// against 2.5.
		if (a instanceof Number)
			return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
		// The same-class check matters because rank 8 mixes unrelated types.
		if (a instanceof Comparable && a.getClass() == b.getClass())
			return ((Comparable) a).compareTo(b);
		// Reached with two nulls, which are equal, or with values that are not Comparable of one
		// class, such as maps and lists, which compare by their size text.
		return a == null ? 0 : of(a).compareTo(of(b));
	}

	/**
	 * Types not listed get 8 and sort last.
	 */
	private static int rank(Object v) {
		if (v == null)
			return 0;
		if (v instanceof Number)
			return 1;
		if (v instanceof String)
			return 2;
		if (v instanceof Map)
			return 3;
		if (v instanceof List)
			return 4;
		if (v instanceof ObjectId)
			return 5;
		if (v instanceof Boolean)
			return 6;
		if (v instanceof Date)
			return 7;
		return 8;
	}
}
