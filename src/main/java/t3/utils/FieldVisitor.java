package t3.utils;

import java.time.format.DateTimeFormatter;

import org.bson.types.ObjectId;

import app.utils.document.DocumentField;
import t3.utils.layout.ConfigRegistry;
import t3.utils.time.DateConverter;
import t3.utils.time.DateFormats;

/**
 * Works on a field of a document tree; the document views also ask it to describe values.
 */
@FunctionalInterface
public interface FieldVisitor {

	Object visit(DocumentField field);

	/**
	 * The creation time held in an ObjectId, in the configured zone, e.g. "ObjectId created
	 * 2024-01-02T03:04:05.000Z". Other values give their text.
	 */
	default String describeObjectId(Object value) {
		if (value instanceof ObjectId) {
			ObjectId id = (ObjectId) value;
			DateTimeFormatter f = DateFormats.isoFormatter();
			return "ObjectId created " + f.format(DateConverter.toZonedDateTime(id.getDate().toInstant(), ConfigRegistry.get().zoneId()));
		}
		return value == null ? "" : value.toString();
	}
}
