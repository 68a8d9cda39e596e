package t3.utils.sqlexport;

import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bson.Document;
import org.bson.types.Binary;
import org.bson.types.Decimal128;
import org.bson.types.ObjectId;

import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoDatabase;

import org.pmw.tinylog.Logger;

import app.utils.document.CompletionResult;
import app.utils.document.FieldType;
import t3.eldanex.gui.migration.CollectionInfo;
import t3.eldanex.gui.migration.GroupedDocuments;
import t3.eldanex.gui.migration.MigrationLogger;
import t3.eldanex.gui.migration.Operation;
import t3.utils.conversion.ValueConverter;
import t3.utils.sqlexport.mongomappings.ConvertibleMapping;
import t3.utils.sqlexport.mongomappings.Mapping;
import t3.utils.sqlexport.mongomappings.MappingTable;
import t3.utils.sqlexport.mongomappings.Relationship;
import t3.utils.sqlexport.mongomappings.Relationships;
import t3.utils.sqlexport.schema.DerivedFieldKind;
import t3.utils.sqlexport.schema.DetectedField;
import t3.utils.sqlexport.schema.FieldKind;

/**
 * The two SQL migrations: SQL tables into MongoDB collections (each row a document, then the
 * migration operations of its table applied), and MongoDB collections into new SQL tables (a column
 * for each top-level field, rows inserted with parameters).
 */
public class SqlMigration {
	private static final int BATCH = 500;

	/** The tables of the connection's current database (and schema). */
	public static List<String> listTables(Connection sql) throws SQLException {
		List<String> tables = new ArrayList<>();
		try (ResultSet rs = sql.getMetaData().getTables(sql.getCatalog(), sql.getSchema(), "%", new String[] { "TABLE" })) {
			while (rs.next())
				tables.add(rs.getString("TABLE_NAME"));
		}
		return tables;
	}

	static String quote(Connection sql, String name) throws SQLException {
		String q = sql.getMetaData().getIdentifierQuoteString().trim();
		return q + name.replace(q, q + q) + q;
	}

	/**
	 * Copies each table into the collection of its name in the database; the operations of a table
	 * run on each of its rows (the row as source, the documents of their target collections as
	 * targets) and every document they hand back is written to its collection. Answers the number of
	 * documents written to each collection.
	 */
	public static Map<String, Long> migrateFromSql(Connection sql, List<String> tables, MongoDatabase db,
			Map<String, List<Operation>> operations, MigrationLogger logger) throws SQLException {
		Map<String, Long> written = new LinkedHashMap<>();
		for (String table : tables) {
			CollectionInfo own = new CollectionInfo(db.getName(), table);
			List<Operation> ops = operations.getOrDefault(table, List.of());
			ops.forEach(Operation::reset);
			Map<CollectionInfo, List<Document>> pending = new LinkedHashMap<>();
			try (Statement st = sql.createStatement(); ResultSet rs = st.executeQuery("SELECT * FROM " + quote(sql, table))) {
				while (rs.next()) {
					CompletionResult source = ValueConverter.convert(readRow(rs));
					Map<CollectionInfo, CompletionResult> targets = new LinkedHashMap<>();
					targets.put(own, source.deepCopy());
					Map<CompletionResult, CollectionInfo> out = new IdentityHashMap<>();
					List<CompletionResult> order = new ArrayList<>();
					out.put(targets.get(own), own);
					order.add(targets.get(own));
					for (Operation op : ops) {
						CompletionResult target = targets.computeIfAbsent(op.getTargetCollection(), c -> new CompletionResult());
						GroupedDocuments grouped = op.apply(target, source, logger);
						for (Object e : grouped.getByCollection().entrySet()) {
							Map.Entry<?, ?> entry = (Map.Entry<?, ?>) e;
							for (Object doc : (List<?>) entry.getValue()) {
								if (out.put((CompletionResult) doc, (CollectionInfo) entry.getKey()) == null)
									order.add((CompletionResult) doc);
							}
						}
					}
					for (CompletionResult doc : order) {
						CollectionInfo collection = out.get(doc);
						List<Document> list = pending.computeIfAbsent(collection, c -> new ArrayList<>());
						list.add(ValueConverter.toDocument(doc));
						if (list.size() >= BATCH)
							flush(db, collection, list, written);
					}
				}
			}
			pending.forEach((collection, list) -> flush(db, collection, list, written));
		}
		return written;
	}

	private static void flush(MongoDatabase db, CollectionInfo collection, List<Document> docs, Map<String, Long> written) {
		if (docs.isEmpty())
			return;
		db.getCollection(collection.getName()).insertMany(docs);
		written.merge(collection.getName(), (long) docs.size(), Long::sum);
		docs.clear();
	}

	/** A row as a document; SQL arrays become lists, decimals Decimal128, times dates. */
	static Document readRow(ResultSet rs) throws SQLException {
		ResultSetMetaData md = rs.getMetaData();
		Document doc = new Document();
		for (int i = 1; i <= md.getColumnCount(); i++)
			doc.append(md.getColumnLabel(i), toBson(rs.getObject(i)));
		return doc;
	}

	private static Object toBson(Object value) throws SQLException {
		if (value == null || value instanceof String || value instanceof Integer || value instanceof Long || value instanceof Double
				|| value instanceof Boolean)
			return value;
		if (value instanceof Short || value instanceof Byte)
			return ((Number) value).intValue();
		if (value instanceof Float)
			return ((Float) value).doubleValue();
		if (value instanceof BigDecimal)
			return new Decimal128((BigDecimal) value);
		if (value instanceof java.math.BigInteger)
			return ((java.math.BigInteger) value).longValue();
		if (value instanceof Date)
			return new Date(((Date) value).getTime());
		if (value instanceof java.time.temporal.Temporal)
			return value instanceof java.time.LocalDateTime ? Timestamp.valueOf((java.time.LocalDateTime) value) : value.toString();
		if (value instanceof byte[])
			return new Binary((byte[]) value);
		if (value instanceof Array) {
			List<Object> list = new ArrayList<>();
			for (Object o : Arrays.asList((Object[]) ((Array) value).getArray()))
				list.add(toBson(o));
			return list;
		}
		return value.toString();
	}

	/** The SQL type of a column, for the kind of server, from the values of the field. */
	static String columnType(SqlConnectionInfo.Kind kind, Class<?> type) {
		boolean pg = kind == SqlConnectionInfo.Kind.POSTGRESQL;
		if (type == Integer.class)
			return "INTEGER";
		if (type == Long.class)
			return "BIGINT";
		if (type == Double.class)
			return pg ? "DOUBLE PRECISION" : "DOUBLE";
		if (type == Decimal128.class)
			return pg ? "NUMERIC" : "DECIMAL(65,20)";
		if (type == Boolean.class)
			return "BOOLEAN";
		if (type == Date.class)
			return pg ? "TIMESTAMP" : "DATETIME(3)";
		if (type == ObjectId.class)
			return "VARCHAR(24)";
		return pg ? "TEXT" : "LONGTEXT";
	}

	/** The value as its JSON text. */
	private static String json(Object value) {
		String json = new Document("v", value).toJson();
		return json.substring(json.indexOf(':') + 1, json.lastIndexOf('}')).trim();
	}

	private static Object toSql(Object value, Class<?> type) {
		if (value instanceof List)
			return json(value);
		if (value instanceof Document)
			return ((Document) value).toJson();
		if (value == null || value.getClass() != type)
			return value == null ? null : String.valueOf(value);
		if (value instanceof Date)
			return new Timestamp(((Date) value).getTime());
		if (value instanceof Decimal128)
			return ((Decimal128) value).bigDecimalValue();
		if (value instanceof ObjectId)
			return value.toString();
		return value;
	}

	/** The column types of the field types; the others are written as text. */
	private static Class<?> javaType(FieldType type) {
		switch (type) {
		case NUMBER_INT: return Integer.class;
		case NUMBER_LONG: return Long.class;
		case NUMBER_DOUBLE: return Double.class;
		case NUMBER_DECIMAL: return Decimal128.class;
		case BOOLEAN: return Boolean.class;
		case DATE: return Date.class;
		case OBJECT_ID: return ObjectId.class;
		default: return String.class;
		}
	}

	/** The columns a mapping writes for one document, with their values; none for child rows or detached values. */
	private static Map<String, Object> cells(Mapping mapping, Document doc) {
		Map<String, Object> cells = new LinkedHashMap<>();
		String name = mapping.getField().getName();
		Object value = doc.get(mapping.getField().getSource());
		Relationship r = mapping.getRelationship();
		if (r instanceof Relationships.Detach || r instanceof Relationships.LinkOnChild || r instanceof Relationships.LinkOnParent
				|| mapping instanceof Mapping.ArrayToRows)
			return cells;
		if (mapping instanceof Mapping.ObjectMapping && value instanceof Document)
			((Document) value).forEach((key, v) -> cells.put(name + "_" + key, v));
		else if (mapping instanceof Mapping.ArrayToColumns && value instanceof List)
			for (int i = 0; i < ((List<?>) value).size(); i++)
				cells.put(name + "_" + i, ((List<?>) value).get(i));
		else if (mapping instanceof Mapping.Schema)
			cells.put(name, value == null ? null : json(value));
		else if (!(mapping instanceof Mapping.ObjectMapping || mapping instanceof Mapping.ArrayToColumns))
			cells.put(name, value);
		return cells;
	}

	/** The rows of the child table of a mapping for one document: an array's elements, or the object. */
	private static List<?> childRows(Mapping mapping, Document doc) {
		Object value = doc.get(mapping.getField().getSource());
		Relationship r = mapping.getRelationship();
		if (r instanceof Relationships.Detach || value == null)
			return List.of();
		if (mapping instanceof Mapping.ArrayToRows || r instanceof Relationships.LinkOnChild)
			return value instanceof List ? (List<?>) value : List.of(value);
		return r instanceof Relationships.LinkOnParent ? List.of(value) : List.of();
	}

	/** Merges the class of a value into the column's type: one class, or text when they differ. */
	private static void mergeType(Map<String, Class<?>> types, String column, Object value) {
		if (value == null) {
			types.putIfAbsent(column, null);
			return;
		}
		Class<?> type = value instanceof List ? List.class : value.getClass();
		types.merge(column, type, (a, b) -> a == null || a == b ? b : String.class);
	}

	/** Same as {@link #migrateToSql(MongoDatabase, List, Connection, SqlConnectionInfo.Kind, Map)} with the default mappings. */
	public static Map<String, Long> migrateToSql(MongoDatabase db, List<String> collections, Connection sql, SqlConnectionInfo.Kind kind)
			throws SQLException {
		return migrateToSql(db, collections, sql, kind, Map.of());
	}

	/**
	 * Creates a table of the collection's name for each collection and inserts a row for each
	 * document, with the columns its mapping table gives (the collection's fields detected with
	 * their default mappings when it has none): a column's SQL type is the mapping's own, else its
	 * field's type, else (type ANY or derived) the values' class when they share one, else text;
	 * documents and arrays are written as JSON. Values mapped to child rows go to the table
	 * {@code <table>_<column>} with the parent row's {@code _id} as text. Answers the rows written
	 * to each table.
	 */
	public static Map<String, Long> migrateToSql(MongoDatabase db, List<String> collections, Connection sql, SqlConnectionInfo.Kind kind,
			Map<String, MappingTable> mappings) throws SQLException {
		Map<String, Long> written = new LinkedHashMap<>();
		for (String name : collections) {
			MongoCollection<Document> collection = db.getCollection(name);
			MappingTable table = mappings.containsKey(name) ? mappings.get(name) : MappingTable.detect(collection);
			Map<String, Class<?>> types = new LinkedHashMap<>();
			Map<Mapping, Map<String, Class<?>>> childTypes = new LinkedHashMap<>();
			for (Document doc : collection.find()) {
				for (Mapping m : table.getMappings()) {
					cells(m, doc).forEach((column, v) -> mergeType(types, column, v));
					Object value = doc.get(m.getField().getSource());
					FieldType expected = m.getField().getType().getFieldType();
					if (m.isWarnOnTypeMismatch() && m.getField().getType() != FieldKind.ANY && value != null && FieldType.of(value) != expected)
						Logger.warn("{}.{}: a value of type {} where {} is expected", name, m.getField().getSource(), FieldType.of(value), expected);
					for (Object row : childRows(m, doc))
						mergeType(childTypes.computeIfAbsent(m, k -> new LinkedHashMap<>()), "value", row);
				}
			}
			Map<String, String> sqlTypes = new LinkedHashMap<>();
			for (String column : types.keySet()) {
				Class<?> type = types.get(column) == null ? String.class : types.get(column);
				sqlTypes.put(column, columnType(kind, type));
			}
			for (Mapping m : table.getMappings()) {
				DetectedField fieldKind = m.getField().getType();
				if (!sqlTypes.containsKey(m.getField().getName()))
					continue;
				if (m instanceof ConvertibleMapping && ((ConvertibleMapping) m).getConversion() != null)
					sqlTypes.put(m.getField().getName(), ((ConvertibleMapping) m).getConversion());
				else if (m instanceof Mapping.Primitive && fieldKind != FieldKind.ANY && !(fieldKind instanceof DerivedFieldKind)) {
					Class<?> type = javaType(fieldKind.getFieldType());
					types.put(m.getField().getName(), type);
					sqlTypes.put(m.getField().getName(), columnType(kind, type));
				}
			}
			long count = writeRows(sql, name, sqlTypes, types, collection.find().map(doc -> {
				Map<String, Object> row = new LinkedHashMap<>();
				table.getMappings().forEach(m -> row.putAll(cells(m, doc)));
				return row;
			}));
			for (Map.Entry<Mapping, Map<String, Class<?>>> child : childTypes.entrySet()) {
				Mapping m = child.getKey();
				Map<String, Class<?>> columns = new LinkedHashMap<>();
				columns.put("parent_id", String.class);
				Class<?> valueType = child.getValue().get("value");
				columns.put("value", valueType == null ? String.class : valueType);
				Map<String, String> childSql = new LinkedHashMap<>();
				columns.forEach((column, type) -> childSql.put(column, columnType(kind, type)));
				List<Map<String, Object>> rows = new ArrayList<>();
				for (Document doc : collection.find())
					for (Object value : childRows(m, doc)) {
						Map<String, Object> row = new LinkedHashMap<>();
						row.put("parent_id", String.valueOf(doc.get("_id")));
						row.put("value", value);
						rows.add(row);
					}
				written.put(name + "_" + m.getField().getName(), writeRows(sql, name + "_" + m.getField().getName(), childSql, columns, rows));
			}
			written.put(name, count);
		}
		return written;
	}

	/** Creates the table with these columns and inserts the rows, with parameters. */
	private static long writeRows(Connection sql, String table, Map<String, String> sqlTypes, Map<String, Class<?>> types,
			Iterable<Map<String, Object>> rows) throws SQLException {
		List<String> columns = new ArrayList<>(sqlTypes.keySet());
		StringBuilder create = new StringBuilder("CREATE TABLE " + quote(sql, table) + " (");
		StringBuilder insert = new StringBuilder("INSERT INTO " + quote(sql, table) + " (");
		for (int i = 0; i < columns.size(); i++) {
			String sep = i == 0 ? "" : ", ";
			create.append(sep).append(quote(sql, columns.get(i))).append(' ').append(sqlTypes.get(columns.get(i)));
			insert.append(sep).append(quote(sql, columns.get(i)));
		}
		insert.append(") VALUES (").append("?, ".repeat(Math.max(0, columns.size() - 1))).append(columns.isEmpty() ? "" : "?").append(')');
		try (Statement st = sql.createStatement()) {
			st.execute(create.append(')').toString());
		}
		long count = 0;
		try (PreparedStatement ps = sql.prepareStatement(insert.toString())) {
			for (Map<String, Object> row : rows) {
				for (int i = 0; i < columns.size(); i++)
					ps.setObject(i + 1, toSql(row.get(columns.get(i)), types.get(columns.get(i))));
				ps.addBatch();
				if (++count % BATCH == 0)
					ps.executeBatch();
			}
			ps.executeBatch();
		}
		return count;
	}
}
