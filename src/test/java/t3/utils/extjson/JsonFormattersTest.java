/*
 * Checks the document writers against full expected texts for the AllTypes document, then which
 * texts Document.parse reads back, string escaping, the JsonMode cut-off and single-field modes,
 * the type ranges and selection mark a JSON view relies on, and values that are not documents.
 * Each test turns a Document into a CompletionResult tree with ValueConverter and formats it;
 * format returns a FormattedOutput whose text is compared, with AllTypes.expect putting the
 * zone-dependent ISO dates into the expected text. The expected constants differ mostly in how
 * numbers, binaries, code, dates and special keys are written, and in whether output spans one
 * line or many.
 */
package t3.utils.extjson;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import org.bson.Document;
import org.bson.types.Binary;
import org.junit.jupiter.api.Test;

import app.utils.document.CompletionResult;
import app.utils.document.DocumentField;
import app.utils.document.FieldType;
import t3.utils.FormattedOutput;
import t3.utils.JsonMode;
import t3.utils.TypeRange;
import t3.utils.conversion.ValueConverter;

/**
 * Each formatter on one document holding every BSON type the writers know, in each dialect and
 * mode, and the type ranges and marks a JSON view colours by.
 */
class JsonFormattersTest {

	// ShellFormatter
	static final String SHELL = """
{ "_id" : ObjectId("5f1d7a3e2b8c4a0012345678"), "s" : "text", "i" : NumberInt(42), "l" : NumberLong(1234567890123), "d" : 2.5, "dInt" : 3.0, "dec" : NumberDecimal("1.50"), "b" : true, "n" : null, "date" : ISODate("@DATE@"), "re" : /^a\\/b/i, "bre" : /x.*/m, "bin" : BinData(0, "AQIDBA=="), "uuid" : BinData(4, "ABEiM0RVZneImaq7zN3u/w=="), "md5" : BinData(5, "3q2+7w=="), "ts" : Timestamp(1700000000, 7), "max" : MaxKey, "min" : MinKey, "sym" : { "$symbol" : "sym" }, "code" : function() { return 1; }, "cws" : { "$code" : "function() { return x; }", "$scope" : { "x" : NumberInt(1) } }, "ref" : DBRef("other", ObjectId("5f1d7a3e2b8c4a0012345679"), "db1"), "ptr" : DBRef("db1.other", ObjectId("5f1d7a3e2b8c4a001234567a")), "undef" : undefined, "sub" : { "a" : NumberInt(1), "arr" : [ NumberInt(1), "two", { "three" : NumberInt(3) } ] }, "empty" : {  }, "emptyArr" : [  ] }""";

	// ShellJsonConverter
	static final String RELAXED = """
{
    "_id" : ObjectId("5f1d7a3e2b8c4a0012345678"),
    "s" : "text",
    "i" : Int32(42),
    "l" : Long("1234567890123"),
    "d" : 2.5,
    "dInt" : 3.0,
    "dec" : Decimal128("1.50"),
    "b" : true,
    "n" : null,
    "date" : ISODate("@DATE@"),
    "re" : /^a\\/b/i,
    "bre" : /x.*/m,
    "bin" : Binary(Buffer.from("01020304", "hex"), 0),
    "uuid" : UUID("00112233-4455-6677-8899-aabbccddeeff"),
    "md5" : MD5("deadbeef"),
    "ts" : Timestamp({ t: 1700000000, i: 7 }),
    "max" : MaxKey(),
    "min" : MinKey(),
    "sym" : { "$symbol" : "sym" },
    "code" : Code("function() { return 1; }"),
    "cws" : Code("function() { return x; }", {
        "x" : Int32(1)
    }
    ),
    "ref" : DBRef("other", ObjectId("5f1d7a3e2b8c4a0012345679"), "db1"),
    "ptr" : DBRef("db1.other", ObjectId("5f1d7a3e2b8c4a001234567a")),
    "undef" : undefined,
    "sub" : {
        "a" : Int32(1),
        "arr" : [
            Int32(1),
            "two",
            {
                "three" : Int32(3)
            }
        ]
    },
    "empty" : {

    },
    "emptyArr" : [

    ]
}""";

	// StrictJsonConverter
	static final String STRICT = """
{
    "_id" : ObjectId("5f1d7a3e2b8c4a0012345678"),
    "s" : "text",
    "i" : 42,
    "l" : 1234567890123,
    "d" : 2.5,
    "dInt" : 3.0,
    "dec" : { "$numberDecimal" : "1.50" },
    "b" : true,
    "n" : null,
    "date" : ISODate("@DATE@"),
    "re" : /^a\\/b/i,
    "bre" : /x.*/m,
    "bin" : BinData(0, "AQIDBA=="),
    "uuid" : BinData(4, "ABEiM0RVZneImaq7zN3u/w=="),
    "md5" : BinData(5, "3q2+7w=="),
    "ts" : Timestamp(1700000000, 7),
    "max" : MaxKey,
    "min" : MinKey,
    "sym" : { "$symbol" : "sym" },
    "code" : function() { return 1; },
    "cws" : { "$code" : "function() { return x; }", "$scope" : {
        "x" : 1
    } },
    "ref" : DBRef("other", ObjectId("5f1d7a3e2b8c4a0012345679"), "db1"),
    "ptr" : DBRef("db1.other", ObjectId("5f1d7a3e2b8c4a001234567a")),
    "undef" : undefined,
    "sub" : {
        "a" : 1,
        "arr" : [
            1,
            "two",
            {
                "three" : 3
            }
        ]
    },
    "empty" : {

    },
    "emptyArr" : [

    ]
}""";

	// JsonFormatter
	static final String JAVASCRIPT = """
{
    "_id" : "5f1d7a3e2b8c4a0012345678",
    "s" : "text",
    "i" : 42,
    "l" : 1234567890123,
    "d" : 2.5,
    "dInt" : 3.0,
    "dec" : 1.50,
    "b" : true,
    "n" : null,
    "date" : "@DATE@",
    "re" : { "$regex" : "^a/b", "$options" : "i" },
    "bre" : { "$regex" : "x.*", "$options" : "m" },
    "bin" : "AQIDBA==",
    "uuid" : "ABEiM0RVZneImaq7zN3u/w==",
    "md5" : "deadbeef",
    "ts" : "@TS@",
    "max" : { "$maxKey" : 1 },
    "min" : { "$minKey" : 1 },
    "sym" : "sym",
    "code" : "function() { return 1; }",
    "cws" : { "$code" : "function() { return x; }", "$scope" : {
        "x" : 1
    } },
    "ref" : { "$ref" : "other", "$id" : "5f1d7a3e2b8c4a0012345679", "$db" : "db1" },
    "ptr" : DBRef("db1.other", "5f1d7a3e2b8c4a001234567a"),
    "undef" : null,
    "sub" : {
        "a" : 1,
        "arr" : [
            1,
            "two",
            {
                "three" : 3
            }
        ]
    },
    "empty" : {

    },
    "emptyArr" : [

    ]
}""";

	// ConfigurableFormatter
	static final String LEGACY_STRICT = """
{ "_id" : { "$oid" : "5f1d7a3e2b8c4a0012345678" }, "s" : "text", "i" : { "$numberInt" : "42" }, "l" : { "$numberLong" : "1234567890123" }, "d" : 2.5, "dInt" : 3.0, "dec" : { "$numberDecimal" : "1.50" }, "b" : true, "n" : null, "date" : { "$date" : "@DATE@" }, "re" : { "$regex" : "^a/b", "$options" : "i" }, "bre" : { "$regex" : "x.*", "$options" : "m" }, "bin" : { "$binary" : "AQIDBA==", "$type" : "00" }, "uuid" : { "$binary" : "ABEiM0RVZneImaq7zN3u/w==", "$type" : "04" }, "md5" : { "$binary" : "3q2+7w==", "$type" : "05" }, "ts" : { "$timestamp" : { "t" : 1700000000, "i" : 7 } }, "max" : { "$maxKey" : 1 }, "min" : { "$minKey" : 1 }, "sym" : { "$symbol" : "sym" }, "code" : "function() { return 1; }", "cws" : { "$code" : "function() { return x; }", "$scope" : { "x" : { "$numberInt" : "1" } } }, "ref" : { "$ref" : "other", "$id" : { "$oid" : "5f1d7a3e2b8c4a0012345679" }, "$db" : "db1" }, "ptr" : { "$ref" : "db1.other", "$id" : { "$oid" : "5f1d7a3e2b8c4a001234567a" } }, "undef" : { "$undefined" : true }, "sub" : { "a" : { "$numberInt" : "1" }, "arr" : [ { "$numberInt" : "1" }, "two", { "three" : { "$numberInt" : "3" } } ] }, "empty" : {  }, "emptyArr" : [  ] }""";

	// ConfigurableFormatter
	static final String LEGACY = """
{ "_id" : { "$oid" : "5f1d7a3e2b8c4a0012345678" }, "s" : "text", "i" : 42, "l" : { "$numberLong" : "1234567890123" }, "d" : 2.5, "dInt" : 3.0, "dec" : { "$numberDecimal" : "1.50" }, "b" : true, "n" : null, "date" : { "$date" : "@DATE@" }, "re" : { "$regex" : "^a/b", "$options" : "i" }, "bre" : { "$regex" : "x.*", "$options" : "m" }, "bin" : { "$binary" : "AQIDBA==", "$type" : "00" }, "uuid" : { "$binary" : "ABEiM0RVZneImaq7zN3u/w==", "$type" : "04" }, "md5" : { "$binary" : "3q2+7w==", "$type" : "05" }, "ts" : { "$timestamp" : { "t" : 1700000000, "i" : 7 } }, "max" : { "$maxKey" : 1 }, "min" : { "$minKey" : 1 }, "sym" : { "$symbol" : "sym" }, "code" : "function() { return 1; }", "cws" : { "$code" : "function() { return x; }", "$scope" : { "x" : 1 } }, "ref" : { "$ref" : "other", "$id" : { "$oid" : "5f1d7a3e2b8c4a0012345679" }, "$db" : "db1" }, "ptr" : { "$ref" : "db1.other", "$id" : { "$oid" : "5f1d7a3e2b8c4a001234567a" } }, "undef" : { "$undefined" : true }, "sub" : { "a" : 1, "arr" : [ 1, "two", { "three" : 3 } ] }, "empty" : {  }, "emptyArr" : [  ] }""";

	/**
	 * Converts a newly built AllTypes document on each call.
	 */
	static CompletionResult tree() {
		return ValueConverter.convert(AllTypes.document());
	}

	@Test
	void shellFormatterWritesTheLegacyShellDialectOnOneLine() {
		// SHELL, on one line: ints as NumberInt, longs as NumberLong, decimals as NumberDecimal,
		// binaries as BinData with base64, the timestamp as Timestamp(seconds, increment), raw
		// code as bare function text, and both the DBRef and the DBPointer as DBRef calls.
		assertEquals(AllTypes.expect(SHELL), new ShellFormatter().format(tree()).text);
	}

	@Test
	void shellJsonConverterWritesMongoshText() {
		// RELAXED, with four-space indents: Int32, Long with a quoted number, Decimal128, hex
		// Binary, UUID and MD5 helpers, Timestamp with t and i, and code as Code(...) with its
		// scope as a second argument; an empty object or array spans a blank line.
		assertEquals(AllTypes.expect(RELAXED), new ShellJsonConverter().format(tree()).text);
	}

	@Test
	void strictJsonConverterWritesTheStrictRegistry() {
		// STRICT keeps the shell's BinData, Timestamp and bare function forms but writes ints and
		// longs as bare numbers and the decimal as $numberDecimal.
		assertEquals(AllTypes.expect(STRICT), new StrictJsonConverter().format(tree()).text);
	}

	@Test
	void jsonFormatterWritesPlainJson() {
		// JAVASCRIPT writes plain JSON values where it can: ObjectIds, dates and the timestamp
		// become strings, binaries base64 strings with md5 as hex, undefined becomes null and the
		// decimal a bare number; regexes, min and max keys and the DBRef use $-prefixed objects
		// while the DBPointer stays a DBRef call.
		assertEquals(AllTypes.expect(JAVASCRIPT), new JsonFormatter().format(tree()).text);
	}

	@Test
	void configurableFormatterWritesExtendedJsonThatReadsBackToTheSameDocument() {
		// With true every int is wrapped in $numberInt, with false ints are bare; both wrap longs
		// in $numberLong and dates in $date, and write binaries with a two-digit hex $type.
		String strict = new ConfigurableFormatter(true).format(tree()).text;
		String legacy = new ConfigurableFormatter(false).format(tree()).text;
		assertEquals(AllTypes.expect(LEGACY_STRICT), strict);
		assertEquals(AllTypes.expect(LEGACY), legacy);

		Document original = AllTypes.document();
		// Both texts must parse back to the same key set and, for the keys listed below, to equal
		// values; the remaining keys are checked only for presence.
		for (String text : new String[] { strict, legacy }) {
			Document back = Document.parse(text);
			assertEquals(original.keySet(), back.keySet());
			for (String key : new String[] { "_id", "s", "i", "l", "d", "dInt", "dec", "b", "n", "date", "bin", "md5", "ts", "max", "min", "sub", "empty", "emptyArr" }) {
				assertEquals(original.get(key), back.get(key), key);
			}
		}
	}

	@Test
	void jsonFormatterTextIsJsonEveryParserReads() {
		Document doc = AllTypes.document();
		doc.remove("ptr"); // the JavaScript registry writes DBPointers in the shell form
		String text = new JsonFormatter().format(ValueConverter.convert(doc)).text;
		Document back = Document.parse(text);
		assertEquals(doc.keySet(), back.keySet());
		// The plain forms come back as strings: _id and date are compared as text, and the uuid's
		// base64 string is decoded back into a subtype 4 Binary to match.
		assertEquals("5f1d7a3e2b8c4a0012345678", back.get("_id"));
		assertEquals(AllTypes.iso(AllTypes.DATE), back.get("date"));
		assertEquals(doc.get("uuid"), new Binary((byte) 4, Base64.getDecoder().decode(back.getString("uuid"))));
		// Nested documents and lists come back as Document and List with the same int values.
		assertEquals(new Document("a", 1).append("arr", List.of(1, "two", new Document("three", 3))), back.get("sub"));
	}

	@Test
	void shellTextReadsBackExceptRawCode() {
		Document doc = AllTypes.document();
		// Code is written as bare function text and ref and ptr as DBRef calls, as SHELL shows;
		// these three are removed before writing.
		doc.remove("code");
		doc.remove("ref");
		doc.remove("ptr");
		Document back = Document.parse(new ShellFormatter().format(ValueConverter.convert(doc)).text);
		for (String key : new String[] { "_id", "s", "i", "l", "d", "dec", "b", "n", "date", "bin", "ts", "max", "min", "sub" }) {
			assertEquals(doc.get(key), back.get(key), key);
		}
	}

	@Test
	void escapesStringsAndKeys() {
		CompletionResult root = ValueConverter.convert(new Document("q\"k", "he said \"hi\"\n\tand\\left"));
		// In the key and the value, the quote, newline, tab and backslash each get a backslash
		// escape; parsing the strict text restores the exact original string under the original
		// key.
		assertEquals("{ \"q\\\"k\" : \"he said \\\"hi\\\"\\n\\tand\\\\left\" }", new ShellFormatter().format(root).text);
		assertEquals("he said \"hi\"\n\tand\\left", Document.parse(new ConfigurableFormatter(true).format(root).text).get("q\"k"));
	}

	static byte[] bytes(int n) {
		// Bytes 0 to n-1 in order; for the 40 used here every value fits a byte, so none wraps.
		byte[] b = new byte[n];
		for (int i = 0; i < n; i++) b[i] = (byte) i;
		return b;
	}

	@Test
	void blobsAreCutToTwentyFourBytesInTheBlobCutOffMode() {
		CompletionResult root = ValueConverter.convert(new Document("blob", new Binary(bytes(40))));
		// 40 bytes take 56 base64 characters with padding; the cut keeps the first 24 bytes, 32
		// characters with no padding, then three dots.
		String full = "AAECAwQFBgcICQoLDA0ODxAREhMUFRYXGBkaGxwdHh8gISIjJCUmJw==";
		String cut = "AAECAwQFBgcICQoLDA0ODxAREhMUFRYX...";
		assertEquals("{ \"blob\" : BinData(0, \"" + full + "\") }", new ShellFormatter().format(root).text);
		assertEquals("{ \"blob\" : BinData(0, \"" + cut + "\") }", new ShellFormatter().format(root, JsonMode.CUT_OFF_BINARY_BLOBS).text);
		// ShellFormatter cuts this blob in CUT_OFF_BINARY_BLOBS, but in the mode that also cuts
		// objects and arrays it writes the blob whole.
		assertEquals("{ \"blob\" : BinData(0, \"" + full + "\") }", new ShellFormatter().format(root, JsonMode.CUT_OFF_BINARY_BLOBS_OBJECTS_ARRAYS).text);
		assertEquals("{ \"blob\" : { \"$binary\" : \"" + cut + "\", \"$type\" : \"00\" } }",
				new ConfigurableFormatter(true).format(root, JsonMode.CUT_OFF_BINARY_BLOBS).text);
		// ShellJsonConverter cuts in hex: 24 bytes give 48 hex digits before the dots.
		assertEquals("{\n    \"blob\" : Binary(Buffer.from(\"000102030405060708090a0b0c0d0e0f1011121314151617...\", \"hex\"), 0)\n}",
				new ShellJsonConverter().format(root, JsonMode.CUT_OFF_BINARY_BLOBS).text);
		assertEquals("{\n    \"blob\" : \"" + cut + "\"\n}", new JsonFormatter().format(root, JsonMode.CUT_OFF_BINARY_BLOBS).text);
	}

	@Test
	void longArraysAndObjectsShowTheirFirstTenElementsInTheObjectsArraysCutOffMode() {
		List<Integer> twelve = new ArrayList<>();
		for (int i = 0; i < 12; i++) twelve.add(i);
		CompletionResult root = ValueConverter.convert(new Document("arr", twelve));
		// Twelve elements in the objects-arrays cut-off mode show elements 0 to 9.
		String cut = new ShellJsonConverter().format(root, JsonMode.CUT_OFF_BINARY_BLOBS_OBJECTS_ARRAYS).text;
		StringBuilder expected = new StringBuilder("{\n    \"arr\" : [\n");
		for (int i = 0; i < 10; i++) {
			// Every kept element but the last ends with a comma and a newline; the last has
			// neither, as the note follows it.
			expected.append("        Int32(").append(i).append(")").append(i < 9 ? ",\n" : "");
		}
		// The note sits on the tenth element's line, followed by eight spaces before the newline
		// and the closing bracket.
		expected.append(" // only 10 out of 12 elements shown        \n    ]\n}");
		assertEquals(expected.toString(), cut);
		String full = new ShellJsonConverter().format(root).text;
		assertTrue(full.contains("Int32(11)"));
		// Without a mode all twelve are written and no note appears.
		assertFalse(full.contains("only"));
	}

	@Test
	void fullPathAndValueOnlyFields() {
		CompletionResult root = tree();
		// Paths join keys with dots and use array indexes as segments: index 2 of sub.arr, then
		// its key three.
		DocumentField three = root.resolve("sub.arr.2.three");
		DocumentField sub = root.resolve("sub");
		// With FIELD_WITH_FULL_PATHNAME the dotted path becomes the key, with FIELD_VALUE_ONLY the
		// value stands alone, and with no mode the field keeps its own key.
		assertEquals("\"sub.arr.2.three\" : NumberInt(3)", new ShellFormatter().format(three, JsonMode.FIELD_WITH_FULL_PATHNAME).text);
		assertEquals("NumberInt(3)", new ShellFormatter().format(three, JsonMode.FIELD_VALUE_ONLY).text);
		assertEquals("\"three\" : NumberInt(3)", new ShellFormatter().format(three).text);
		// sub is top-level, so its full path is just sub; ShellJsonConverter spreads the value
		// over indented lines.
		assertEquals("\"sub\" : {\n    \"a\" : Int32(1),\n    \"arr\" : [\n        Int32(1),\n        \"two\",\n        {\n            \"three\" : Int32(3)\n        }\n    ]\n}",
				new ShellJsonConverter().format(sub, JsonMode.FIELD_WITH_FULL_PATHNAME).text);
		assertEquals("{ \"a\" : 1, \"arr\" : [ 1, \"two\", { \"three\" : 1 } ] }".replace("\"three\" : 1", "\"three\" : 3"),
				new ConfigurableFormatter(false).format(sub, JsonMode.FIELD_VALUE_ONLY).text);
		assertEquals("\"sub.arr\" : [ NumberInt(1), \"two\", { \"three\" : NumberInt(3) } ]",
				new ShellFormatter().format(root.resolve("sub.arr"), JsonMode.FIELD_WITH_FULL_PATHNAME).text);
	}

	@Test
	void typeRangesOfOneFieldCoverItsKeyAndValue() {
		CompletionResult root = tree();
		FormattedOutput out = new ShellJsonConverter().format(root);
		DocumentField date = root.resolve("date");
		// rangeOf finds a field's range: start to end covers key, colon and value, and valueText
		// cuts out the value part only.
		TypeRange r = out.rangeOf(date);
		assertNotNull(r);
		assertEquals(FieldType.DATE, r.getType());
		assertEquals("\"date\" : ISODate(\"" + AllTypes.iso(AllTypes.DATE) + "\")", out.text.substring(r.getStart(), r.getEnd()));
		assertEquals("ISODate(\"" + AllTypes.iso(AllTypes.DATE) + "\")", r.valueText(out.text));
		// A view colours by the range under the caret: inside the value, the date's range.
		int inValue = r.getValueStart() + 3;
		assertEquals(FieldType.DATE, out.rangeAt(inValue).getType());
		assertEquals(date, out.rangeAt(inValue).getField());
		// Nested fields have their own narrower ranges; array elements have no key.
		TypeRange three = out.rangeOf(root.resolve("sub.arr.2.three"));
		assertEquals("Int32(3)", three.valueText(out.text));
		TypeRange two = out.rangeOf(root.resolve("sub.arr.1"));
		// The element's start equals its value start, and one character in, past the opening
		// quote, is still the STRING range.
		assertEquals(two.getStart(), two.getValueStart());
		assertEquals("\"two\"", two.valueText(out.text));
		assertEquals(FieldType.STRING, out.rangeAt(two.getStart() + 1).getType());
		// Every leaf has a range typed by its field type.
		for (Object leaf : root.getLeaves()) {
			// getLeaves returns Object items; each is cast to DocumentField for its path and type.
			TypeRange lr = out.rangeOf(leaf);
			assertNotNull(lr, ((DocumentField) leaf).getPath());
			assertEquals(((DocumentField) leaf).getType(), lr.getType());
		}
		// Writers that mark their value add a range of its own inside the field's.
		TypeRange sym = out.rangeOf(root.resolve("sym"));
		// At the symbol's value start, rangeAt gives the inner SYMBOL range over the $symbol
		// object rather than the field's own range.
		TypeRange marked = out.rangeAt(sym.getValueStart());
		assertEquals(FieldType.SYMBOL, marked.getType());
		assertEquals("{ \"$symbol\" : \"sym\" }", out.text.substring(marked.getStart(), marked.getEnd()));
	}

	@Test
	void theSelectedFieldIsMarked() {
		CompletionResult root = tree();
		FormattedOutput none = new JsonFormatter().format(root);
		// Before any field is selected, the output has no mark.
		assertFalse(none.hasMark());
		// Selection is set on the tree node, so the tree is formatted again to see the mark.
		root.resolve("sub.a").setSelected(true);
		FormattedOutput out = new JsonFormatter().format(root);
		assertTrue(out.hasMark());
		// startMark and endMark enclose the selected field's key and value.
		assertEquals("\"a\" : 1", out.text.substring(out.startMark, out.endMark));
	}

	@Test
	void plainValuesMapsAndListsAreWrittenToo() {
		// A bare long comes out as NumberLong with its digits quoted, and null as null.
		assertEquals("NumberLong(\"9007199254740993\")", new ShellFormatter().format(9007199254740993L).text);
		assertEquals("null", new ShellFormatter().format(null).text);
		// StrictJsonConverter spreads a list over indented lines, while
		// ConfigurableFormatter(false) keeps a Document, and the list inside it, on one line.
		assertEquals("[\n    1,\n    \"x\"\n]", new StrictJsonConverter().format(List.of(1, "x")).text);
		assertEquals("{ \"k\" : [ 1, 2 ] }", new ConfigurableFormatter(false).format(new Document("k", List.of(1, 2))).text);
		// A bare Date goes through the same configured zone as document dates, so the expected
		// text uses AllTypes.iso.
		assertEquals("ISODate(\"" + AllTypes.iso(new Date(0)) + "\")", new ShellFormatter().format(new Date(0)).text);
		// JsonFormatter writes NaN as the quoted string NaN.
		assertEquals("\"NaN\"", new JsonFormatter().format(Double.NaN).text);
	}
}
