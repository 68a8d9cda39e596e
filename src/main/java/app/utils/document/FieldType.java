package app.utils.document;

import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.regex.Pattern;

import org.bson.BsonDbPointer;
import org.bson.BsonRegularExpression;
import org.bson.BsonTimestamp;
import org.bson.BsonUndefined;
import org.bson.types.BSONTimestamp;
import org.bson.types.Binary;
import org.bson.types.Code;
import org.bson.types.CodeWScope;
import org.bson.types.CodeWithScope;
import org.bson.types.Decimal128;
import org.bson.types.MaxKey;
import org.bson.types.MinKey;
import org.bson.types.ObjectId;
import org.bson.types.Symbol;

import com.mongodb.DBRef;

/**
 * The type of a field in a document tree. {@link #toString()} is the constant's name (it is stored
 * and read back with valueOf); {@link #getDescription()} is the name shown to users and kept by
 * {@link DocumentField#toMap()}.
 */
public enum FieldType {
	/** The root of a document. */
	DOCUMENT("Document"),
	/** A root that wraps one array. */
	ARRAY_DOCUMENT("Array Document"),
	/** An embedded document. */
	OBJECT("Object"),
	ARRAY("Array"),
	STRING("String"),
	NUMBER_INT("Int32"),
	NUMBER_LONG("Int64"),
	NUMBER_DOUBLE("Double"),
	NUMBER_DECIMAL("Decimal128"),
	BOOLEAN("Boolean"),
	DATE("Date"),
	OBJECT_ID("ObjectId"),
	NULL("Null"),
	REGEX("Regular Expression"),
	BINARY("Binary"),
	UUID("UUID"),
	TIMESTAMP("Timestamp"),
	CODE("JavaScript"),
	CODE_WITH_SCOPE("JavaScript with scope"),
	SYMBOL("Symbol"),
	MIN_KEY("MinKey"),
	MAX_KEY("MaxKey"),
	UNDEFINED("Undefined"),
	DB_REF("DBRef"),
	DB_POINTER("DBPointer");

	private final String description;

	FieldType(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	/** True for the types whose fields hold child fields. */
	public boolean isContainer() {
		return this == DOCUMENT || this == ARRAY_DOCUMENT || this == OBJECT || this == ARRAY;
	}

	/**
	 * The type with this description or constant name, ignoring case and surrounding spaces. Null
	 * or an unknown text gives null.
	 */
	public static FieldType fromString(String text) {
		if (text == null) return null;
		String t = text.trim();
		for (FieldType type : values()) {
			if (type.description.equalsIgnoreCase(t) || type.name().equalsIgnoreCase(t)) {
				return type;
			}
		}
		return null;
	}

	/** The type of a BSON value as the driver decodes it (Document and Map give OBJECT). */
	public static FieldType of(Object value) {
		if (value == null) return NULL;
		if (value instanceof String) return STRING;
		if (value instanceof Integer || value instanceof Short || value instanceof Byte) return NUMBER_INT;
		if (value instanceof Long) return NUMBER_LONG;
		if (value instanceof Double || value instanceof Float) return NUMBER_DOUBLE;
		if (value instanceof Decimal128) return NUMBER_DECIMAL;
		if (value instanceof Boolean) return BOOLEAN;
		if (value instanceof Date) return DATE;
		if (value instanceof ObjectId) return OBJECT_ID;
		if (value instanceof Pattern || value instanceof BsonRegularExpression) return REGEX;
		if (value instanceof Binary) {
			byte subtype = ((Binary) value).getType();
			return subtype == 3 || subtype == 4 ? UUID : BINARY;
		}
		if (value instanceof byte[]) return BINARY;
		if (value instanceof java.util.UUID) return UUID;
		if (value instanceof BsonTimestamp || value instanceof BSONTimestamp) return TIMESTAMP;
		if (value instanceof CodeWithScope || value instanceof CodeWScope) return CODE_WITH_SCOPE;
		if (value instanceof Code) return CODE;
		if (value instanceof Symbol) return SYMBOL;
		if (value instanceof MinKey) return MIN_KEY;
		if (value instanceof MaxKey) return MAX_KEY;
		if (value instanceof BsonUndefined) return UNDEFINED;
		if (value instanceof DBRef) return DB_REF;
		if (value instanceof BsonDbPointer) return DB_POINTER;
		if (value instanceof Map) return OBJECT;
		if (value instanceof Collection || value instanceof Object[]) return ARRAY;
		return STRING;
	}
}
