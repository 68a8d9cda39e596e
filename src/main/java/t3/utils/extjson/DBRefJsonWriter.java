package t3.utils.extjson;

import org.bson.BsonDbPointer;

import com.mongodb.DBRef;

import t3.utils.JsonMode;
import t3.utils.text.JsonEscaper;

/**
 * Extended JSON: { "$ref" : "collection", "$id" : id } with "$db" when the reference names a
 * database; the id is written by the registry. A DBPointer gives its namespace as "$ref".
 */
class DBRefJsonWriter extends NestedWriter {

	DBRefJsonWriter(JsonWriter elementWriter) {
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
		append(o, "{ \"$ref\" : \"" + JsonEscaper.INSTANCE.escape(collection) + "\", \"$id\" : ");
		valueWriter.write(id, o, JsonMode.NONE);
		if (db != null) {
			append(o, ", \"$db\" : \"" + JsonEscaper.INSTANCE.escape(db) + "\"");
		}
		append(o, " }");
	}
}
