package t3.utils.importexport;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;
import java.util.regex.Pattern;

import org.bson.Document;
import org.bson.json.JsonMode;
import org.bson.json.JsonWriterSettings;
import org.bson.types.ObjectId;

/**
 * The text formats of import and export: JSON (documents one after another, one a line as
 * mongoexport writes them, or one array) and CSV (a header row of field paths, then one row a
 * document).
 */
public final class TextFormats {
	private static final Pattern INTEGER = Pattern.compile("-?\\d{1,18}");
	private static final Pattern DECIMAL = Pattern.compile("-?\\d+\\.\\d+([eE][-+]?\\d+)?|-?\\d+[eE][-+]?\\d+");
	private static final Pattern OBJECT_ID = Pattern.compile("[0-9a-f]{24}");
	private static final Pattern ISO_DATE = Pattern.compile("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d(\\.\\d+)?Z");

	private TextFormats() {
	}

	// --- JSON

	/** Reads JSON text: an array of documents, or documents one after another in any layout. */
	public static long readJson(String text, Consumer<Document> sink) {
		String trimmed = text.strip();
		long count = 0;
		if (trimmed.startsWith("[")) {
			for (Object element : Document.parse("{\"a\":" + trimmed + "}").getList("a", Object.class)) {
				sink.accept((Document) element);
				count++;
			}
			return count;
		}
		int depth = 0, start = -1;
		boolean inString = false;
		char quote = 0;
		for (int i = 0; i < trimmed.length(); i++) {
			char c = trimmed.charAt(i);
			if (inString) {
				if (c == '\\')
					i++;
				else if (c == quote)
					inString = false;
			} else if (c == '"' || c == '\'') {
				inString = true;
				quote = c;
			} else if (c == '{') {
				if (depth++ == 0)
					start = i;
			} else if (c == '}' && --depth == 0) {
				sink.accept(Document.parse(trimmed.substring(start, i + 1)));
				count++;
			}
		}
		if (depth != 0)
			throw new IllegalArgumentException("The JSON text ends inside a document");
		return count;
	}

	public static JsonWriterSettings jsonSettings(JsonMode mode) {
		return JsonWriterSettings.builder().outputMode(mode).build();
	}

	// --- CSV

	/** The value at a dotted path, or null. */
	public static Object valueAt(Document document, String path) {
		Object value = document;
		for (String part : path.split("\\.")) {
			if (!(value instanceof Document))
				return null;
			value = ((Document) value).get(part);
		}
		return value;
	}

	/** The top-level field names of the documents, in the order they first appear. */
	public static void collectFields(Document document, List<String> fields) {
		for (String key : document.keySet())
			if (!fields.contains(key))
				fields.add(key);
	}

	/** The CSV text of a value: strings as they are, ObjectIds in hex, dates in ISO form, documents and arrays as JSON. */
	public static String csvText(Object value) {
		if (value == null)
			return "";
		if (value instanceof ObjectId)
			return ((ObjectId) value).toHexString();
		if (value instanceof Date)
			return ((Date) value).toInstant().toString();
		if (value instanceof Document)
			return ((Document) value).toJson(jsonSettings(JsonMode.EXTENDED));
		if (value instanceof List)
			return new Document("a", value).toJson(jsonSettings(JsonMode.EXTENDED)).replaceFirst("^\\{\\s*\"a\"\\s*:\\s*", "").replaceFirst("\\s*}$", "");
		return value.toString();
	}

	public static void writeCsvRow(Writer out, List<String> cells) throws IOException {
		for (int i = 0; i < cells.size(); i++) {
			String cell = cells.get(i);
			if (i > 0)
				out.write(',');
			if (cell.contains(",") || cell.contains("\"") || cell.contains("\n") || cell.contains("\r"))
				out.write("\"" + cell.replace("\"", "\"\"") + "\"");
			else
				out.write(cell);
		}
		out.write('\n');
	}

	/** The rows of CSV text, quoted cells holding commas, quotes and line breaks. */
	public static List<List<String>> parseCsv(String text) {
		List<List<String>> rows = new ArrayList<>();
		List<String> row = new ArrayList<>();
		StringBuilder cell = new StringBuilder();
		boolean quoted = false, any = false;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (quoted) {
				if (c == '"' && i + 1 < text.length() && text.charAt(i + 1) == '"') {
					cell.append('"');
					i++;
				} else if (c == '"')
					quoted = false;
				else
					cell.append(c);
			} else if (c == '"') {
				quoted = true;
				any = true;
			} else if (c == ',') {
				row.add(cell.toString());
				cell.setLength(0);
				any = true;
			} else if (c == '\n' || c == '\r') {
				if (c == '\r' && i + 1 < text.length() && text.charAt(i + 1) == '\n')
					i++;
				if (any || cell.length() > 0) {
					row.add(cell.toString());
					rows.add(row);
				}
				row = new ArrayList<>();
				cell.setLength(0);
				any = false;
			} else {
				cell.append(c);
			}
		}
		if (any || cell.length() > 0) {
			row.add(cell.toString());
			rows.add(row);
		}
		return rows;
	}

	/** The value a CSV cell stands for: a number, boolean, null, ObjectId, date, document or array where it reads as one, else the text. */
	public static Object csvValue(String cell) {
		if (INTEGER.matcher(cell).matches()) {
			long value = Long.parseLong(cell);
			return value == (int) value ? (Object) (int) value : (Object) value;
		}
		if (DECIMAL.matcher(cell).matches())
			return Double.parseDouble(cell);
		if (cell.equals("true") || cell.equals("false"))
			return Boolean.parseBoolean(cell);
		if (cell.equals("null"))
			return null;
		if (OBJECT_ID.matcher(cell).matches())
			return new ObjectId(cell);
		if (ISO_DATE.matcher(cell).matches())
			return Date.from(java.time.Instant.parse(cell));
		try {
			if (cell.startsWith("{") && cell.endsWith("}"))
				return Document.parse(cell);
			if (cell.startsWith("[") && cell.endsWith("]"))
				return Document.parse("{\"a\":" + cell + "}").get("a");
		} catch (RuntimeException e) {
			// not JSON: the text stays
		}
		return cell;
	}

	/** Reads CSV text whose first row names the fields; dotted names make embedded documents; empty cells are left out. */
	public static long readCsv(String text, Consumer<Document> sink) {
		List<List<String>> rows = parseCsv(text);
		if (rows.isEmpty())
			return 0;
		List<String> header = rows.get(0);
		for (List<String> row : rows.subList(1, rows.size())) {
			Document document = new Document();
			for (int i = 0; i < row.size() && i < header.size(); i++) {
				if (row.get(i).isEmpty())
					continue;
				Document parent = document;
				String[] path = header.get(i).split("\\.");
				for (int p = 0; p < path.length - 1; p++) {
					Object child = parent.get(path[p]);
					if (!(child instanceof Document)) {
						child = new Document();
						parent.put(path[p], child);
					}
					parent = (Document) child;
				}
				parent.put(path[path.length - 1], csvValue(row.get(i)));
			}
			sink.accept(document);
		}
		return rows.size() - 1;
	}
}
