package t3.utils.extjson;

import org.bson.BsonDbPointer;

import com.mongodb.DBRef;

import t3.utils.JsonMode;
import t3.utils.text.JsonEscaper;

/**
 * The shell form DBRef("collection", id) or DBRef("collection", id, "database"), the id written
 * by the registry. A DBPointer is written the same way with its namespace.
 */
class DBRefWriter extends NestedWriter {

	DBRefWriter(JsonWriter elementWriter) {
		super(elementWriter);
	}

	@Override
	public void write(Object obj, StringBuilder o, JsonMode mode) {
		String collection;
		Object id;
		String db = null;
		if (obj instanceof DBRef) {
			DBRef ref = (DBRef) obj;
			collection = ref.getCollectionName();
			id = ref.getId();
			db = ref.getDatabaseName();
		} else {
			BsonDbPointer pointer = (BsonDbPointer) obj;
			collection = pointer.getNamespace();
			id = pointer.getId();
		}
		append(o, "DBRef(\"" + JsonEscaper.INSTANCE.escape(collection) + "\", ");
		valueWriter.write(id, o, JsonMode.NONE);
		if (db != null) {
			append(o, ", \"" + JsonEscaper.INSTANCE.escape(db) + "\"");
		}
		append(o, ")");
	}
}
