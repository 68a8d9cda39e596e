package t3.utils.conversion;

import java.math.BigDecimal;
import java.time.Instant;
import java.util.Date;
import java.util.EnumSet;
import java.util.Set;

import org.bson.types.Decimal128;
import org.bson.types.ObjectId;

import app.utils.document.DocumentField;
import app.utils.document.FieldType;
import t3.utils.extjson.ShellFormatter;

/**
 * The text of fields and values: a field's subtree as the shell shows it (what text and regex
 * searches run on), and the conversions of a value from one field type to another.
 */
public class DocumentStringifier {

	private static final Set<FieldType> CONVERTIBLE = EnumSet.of(FieldType.STRING, FieldType.NUMBER_INT,
			FieldType.NUMBER_LONG, FieldType.NUMBER_DOUBLE, FieldType.NUMBER_DECIMAL, FieldType.BOOLEAN,
			FieldType.DATE, FieldType.OBJECT_ID, FieldType.NULL, FieldType.OBJECT, FieldType.ARRAY,
			FieldType.SYMBOL, FieldType.CODE, FieldType.TIMESTAMP);

	/** The field and everything below it, as the shell dialect writes it ("name" : value for a field). */
	public String stringify(DocumentField field) {
		return new ShellFormatter().format(field).text;
	}

	/** Whether values of this type can be converted to other types. */
	public static boolean isConvertible(FieldType type) {
		return type != null && CONVERTIBLE.contains(type);
	}

	/**
	 * The value converted from one type to another, or null when it cannot be (for example a
	 * string that is no number, to a number). Objects and arrays arrive as Document and List.
	 */
	public Object convert(FieldType from, Object value, FieldType to) {
		try {
			return doConvert(value, to);
		} catch (RuntimeException e) {
			return null;
		}
	}

	private Object doConvert(Object value, FieldType to) {
		switch (to) {
		case STRING:
			return asString(value);
		case NUMBER_INT:
			return asDecimal(value).intValueExact();
		case NUMBER_LONG:
			return asDecimal(value).longValueExact();
		case NUMBER_DOUBLE:
			return asDecimal(value).doubleValue();
		case NUMBER_DECIMAL:
			return new Decimal128(asDecimal(value));
		case BOOLEAN:
			if (value instanceof Boolean) return value;
			if (value instanceof Number) return ((Number) value).doubleValue() != 0;
			if (value instanceof String) {
				String s = ((String) value).trim();
				if (s.equalsIgnoreCase("true")) return Boolean.TRUE;
				if (s.equalsIgnoreCase("false")) return Boolean.FALSE;
			}
			return null;
		case DATE:
			if (value instanceof Date) return value;
			if (value instanceof ObjectId) return ((ObjectId) value).getDate();
			if (value instanceof Number) return new Date(((Number) value).longValue());
			if (value instanceof String) return Date.from(Instant.parse(((String) value).trim()));
			return null;
		case OBJECT_ID:
			if (value instanceof ObjectId) return value;
			return new ObjectId(asString(value).trim());
		case NULL:
			return null;
		default:
			return null;
		}
	}

	private static String asString(Object value) {
		if (value == null) return null;
		if (value instanceof Date) return ((Date) value).toInstant().toString();
		if (value instanceof org.bson.Document) return ((org.bson.Document) value).toJson();
		return value.toString();
	}

	private static BigDecimal asDecimal(Object value) {
		if (value instanceof Decimal128) return ((Decimal128) value).bigDecimalValue();
		if (value instanceof Boolean) return ((Boolean) value) ? BigDecimal.ONE : BigDecimal.ZERO;
		if (value instanceof Date) return BigDecimal.valueOf(((Date) value).getTime());
		if (value instanceof Double || value instanceof Float) return BigDecimal.valueOf(((Number) value).doubleValue());
		if (value instanceof Number) return BigDecimal.valueOf(((Number) value).longValue());
		if (value instanceof String) return new BigDecimal(((String) value).trim());
		throw new IllegalArgumentException("Not a number: " + value);
	}
}
