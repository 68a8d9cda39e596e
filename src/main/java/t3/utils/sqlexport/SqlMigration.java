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

import app.utils.document.CompletionResult;
import t3.eldanex.gui.migration.CollectionInfo;
import t3.eldanex.gui.migration.GroupedDocuments;
import t3.eldanex.gui.migration.MigrationLogger;
import t3.eldanex.gui.migration.Operation;
import t3.utils.conversion.ValueConverter;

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

	private static Object toSql(Object value, Class<?> type) {
		if (value instanceof List) {
			String json = new Document("v", value).toJson();
			return json.substring(json.indexOf(':') + 1, json.lastIndexOf('}')).trim();
		}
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

	/**
	 * Creates a table of the collection's name for each collection, with a column for each top-level
	 * field (of the field's type when all its values share one, else text; documents and arrays as
	 * JSON), and inserts a row for each document. Answers the rows written to each table.
	 */
	public static Map<String, Long> migrateToSql(MongoDatabase db, List<String> collections, Connection sql, SqlConnectionInfo.Kind kind)
			throws SQLException {
		Map<String, Long> written = new LinkedHashMap<>();
		for (String name : collections) {
			MongoCollection<Document> collection = db.getCollection(name);
			Map<String, Class<?>> fields = new LinkedHashMap<>();
			for (Document doc : collection.find()) {
				for (Map.Entry<String, Object> e : doc.entrySet()) {
					if (e.getValue() == null)
						continue;
					Class<?> type = e.getValue() instanceof List ? List.class : e.getValue().getClass();
					fields.merge(e.getKey(), type, (a, b) -> a == b ? a : String.class);
				}
			}
			List<String> columns = new ArrayList<>(fields.keySet());
			StringBuilder create = new StringBuilder("CREATE TABLE " + quote(sql, name) + " (");
			StringBuilder insert = new StringBuilder("INSERT INTO " + quote(sql, name) + " (");
			for (int i = 0; i < columns.size(); i++) {
				String sep = i == 0 ? "" : ", ";
				create.append(sep).append(quote(sql, columns.get(i))).append(' ').append(columnType(kind, fields.get(columns.get(i))));
				insert.append(sep).append(quote(sql, columns.get(i)));
			}
			insert.append(") VALUES (").append("?, ".repeat(Math.max(0, columns.size() - 1))).append(columns.isEmpty() ? "" : "?").append(')');
			try (Statement st = sql.createStatement()) {
				st.execute(create.append(')').toString());
			}
			long count = 0;
			try (PreparedStatement ps = sql.prepareStatement(insert.toString())) {
				for (Document doc : collection.find()) {
					for (int i = 0; i < columns.size(); i++)
						ps.setObject(i + 1, toSql(doc.get(columns.get(i)), fields.get(columns.get(i))));
					ps.addBatch();
					if (++count % BATCH == 0)
						ps.executeBatch();
				}
				ps.executeBatch();
			}
			written.put(name, count);
		}
		return written;
	}
}
