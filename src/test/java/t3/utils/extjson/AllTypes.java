/*
 * Builds one document holding a field for each BSON value type the writers handle, in a fixed
 * field order that the expected texts in JsonFormattersTest follow, and fills the zone-dependent
 * parts of those texts. Dates are shown in the zone ConfigRegistry gives, so expected texts carry
 * @DATE@ and @TS@ and get the ISO text at run time.
 */
package t3.utils.extjson;

import java.util.Arrays;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Pattern;

import org.bson.BsonDbPointer;
import org.bson.BsonRegularExpression;
import org.bson.BsonTimestamp;
import org.bson.BsonUndefined;
import org.bson.Document;
import org.bson.types.Binary;
import org.bson.types.Code;
import org.bson.types.CodeWithScope;
import org.bson.types.Decimal128;
import org.bson.types.MaxKey;
import org.bson.types.MinKey;
import org.bson.types.ObjectId;
import org.bson.types.Symbol;

import com.mongodb.DBRef;

import t3.utils.layout.ConfigRegistry;
import t3.utils.time.DateFormats;

/** One document holding every BSON type the writers know, and helpers for the expected texts. */
final class AllTypes {

	static final Date DATE = new Date(1700000000123L);
	/**
	 * Whole seconds, as BsonTimestamp takes them; expect turns them into milliseconds for the ISO
	 * text.
	 */
	static final int TS_SECONDS = 1700000000;

	private AllTypes() {
	}

	/**
	 * A fractional and a whole double (d and dInt), binaries of subtypes 0, 4 and 5, and an empty
	 * object and empty list at the end let each writer show its form for each case.
	 */
	static Document document() {
		return new Document("_id", new ObjectId("5f1d7a3e2b8c4a0012345678"))
				.append("s", "text")
				.append("i", 42)
				.append("l", 1234567890123L)
				.append("d", 2.5)
				.append("dInt", 3.0)
				.append("dec", Decimal128.parse("1.50"))
				.append("b", true)
				.append("n", null)
				.append("date", DATE)
				.append("re", Pattern.compile("^a/b", Pattern.CASE_INSENSITIVE))
				.append("bre", new BsonRegularExpression("x.*", "m"))
				.append("bin", new Binary((byte) 0, new byte[] { 1, 2, 3, 4 }))
				.append("uuid", new Binary((byte) 4, new byte[] { 0, 17, 34, 51, 68, 85, 102, 119, (byte) 136, (byte) 153,
						(byte) 170, (byte) 187, (byte) 204, (byte) 221, (byte) 238, (byte) 255 }))
				.append("md5", new Binary((byte) 5, new byte[] { (byte) 0xde, (byte) 0xad, (byte) 0xbe, (byte) 0xef }))
				.append("ts", new BsonTimestamp(TS_SECONDS, 7))
				.append("max", new MaxKey())
				.append("min", new MinKey())
				.append("sym", new Symbol("sym"))
				.append("code", new Code("function() { return 1; }"))
				.append("cws", new CodeWithScope("function() { return x; }", new Document("x", 1)))
				.append("ref", new DBRef("db1", "other", new ObjectId("5f1d7a3e2b8c4a0012345679")))
				.append("ptr", new BsonDbPointer("db1.other", new ObjectId("5f1d7a3e2b8c4a001234567a")))
				.append("undef", new BsonUndefined())
				.append("sub", new Document("a", 1).append("arr", Arrays.asList(1, "two", new Document("three", 3))))
				.append("empty", new Document())
				.append("emptyArr", new ArrayList<>());
	}

	/** The date's ISO text in the configured zone, as the writers show it. */
	static String iso(Date date) {
		return DateFormats.isoFormatter().format(date.toInstant().atZone(ConfigRegistry.get().zoneId()));
	}

	/** Puts the zone-dependent texts into an expected text: @DATE@ and @TS@. */
	static String expect(String text) {
		// The seconds are multiplied by 1000L, so in long arithmetic: as an int product they would
		// overflow.
		return text.replace("@DATE@", iso(DATE)).replace("@TS@", iso(new Date(TS_SECONDS * 1000L)));
	}
}
