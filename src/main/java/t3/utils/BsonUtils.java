package t3.utils;

import org.bson.BsonValue;
import org.bson.Document;

/** Conversions between the driver's documents and BSON values. */
public final class BsonUtils {
	private BsonUtils() {
	}

	/** The BSON value of a Java value (a document, a list, a string, a number…), by the driver's codecs. */
	public static BsonValue toBsonValue(Object value) {
		return new Document("v", value).toBsonDocument().get("v");
	}
}
