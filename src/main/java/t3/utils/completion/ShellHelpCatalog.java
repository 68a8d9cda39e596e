package t3.utils.completion;

import static t3.utils.help.doc.DocElementType.DESCRIPTION;
import static t3.utils.help.doc.DocElementType.EXAMPLE;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.ArrayList;
import java.util.List;

import org.bson.Document;

import t3.eldanex.gui.query.aggregation.OperatorSpec;
import t3.utils.CompletionEntry;
import t3.utils.DatabaseProduct;
import t3.utils.DocLinks;
import t3.utils.help.doc.DocElementType;
import t3.utils.connman.version.ServerVersion;

/**
 * Static catalog of shell completion entries. Help text is kept as a Document with a "link" key
 * and an "elements" list.
 */
public class ShellHelpCatalog {
    /**
     * Builds a help document with a null link and exactly one DESCRIPTION element holding the
     * given text.
     */
    private static Document helpDocument(String description) {
        return buildDocument(null, DocElementType.DESCRIPTION, description);
    }

    // values[0] is the link; the rest are pairs of element type and element value
    private static Document buildDocument(Object... values) {
        // The first value must be a String or null. An empty argument list fails here with
        // ArrayIndexOutOfBoundsException.
        String link = (String) values[0];
        List<Document> elements = new ArrayList<>();
        // Values after the link must come in complete pairs, so the total count must be odd. For
        // example, 3 values give one element, but 4 values would read values[4] and throw.
        for (int i = 1; i < values.length; i += 2) {
            DocElementType type = (DocElementType) values[i];
            String value = (String) values[i + 1];
            // The type is stored as its toString() text, not as the enum. A null type throws
            // NullPointerException.
            elements.add(new Document().append("type", type.toString()).append("value", value));
        }
        // The "link" key is always written, even when its value is null.
        return new Document().append("link", link).append("elements", elements);
    }

    private static CompletionEntry operatorEntry(OperatorSpec spec) {
        return new CompletionEntry(spec.getOperatorName(), "operator", helpDocument(spec.getDefinition()));
    }

    /**
     * Shell helper commands offered for completion.
     */
    public static final ImmutableList<CompletionEntry> shellCommands = ImmutableList.of(
            new CompletionEntry("help", "shell-helper", ""),
            new CompletionEntry("show ", "shell-helper", ""),
            new CompletionEntry("it", "shell-helper", ""),
            new CompletionEntry("exit", "shell-helper", ""),
            new CompletionEntry("help admin", "shell-helper", ""),
            new CompletionEntry("help connect", "shell-helper", ""),
            new CompletionEntry("help keys", "shell-helper", ""),
            new CompletionEntry("help misc", "shell-helper", ""),
            new CompletionEntry("help mr", "shell-helper", ""),
            new CompletionEntry("show databases", "shell-helper", ""),
            new CompletionEntry("show dbs", "shell-helper", ""),
            new CompletionEntry("show collections", "shell-helper", ""),
            new CompletionEntry("show users", "shell-helper", "").withVersions(null, ServerVersion.of(0, 3, 1)),
            new CompletionEntry("show profile", "shell-helper", "").withVersions(null, ServerVersion.of(0, 3, 1)),
            new CompletionEntry("show logs", "shell-helper", "").withVersions(null, ServerVersion.of(0, 3, 1)),
            new CompletionEntry("show log", "shell-helper", "").withVersions(null, ServerVersion.of(0, 3, 1)),
            new CompletionEntry("show roles", "shell-helper", ""),
            new CompletionEntry("use <database-name>", "shell-helper", ""));

    /**
     * Built-in mongo shell functions.
     */
    public static final ImmutableList<CompletionEntry> builtinFunctions = ImmutableList.of(
            new CompletionEntry("ObjectId", "function", "ObjectId(text?)"),
            new CompletionEntry("BinData", "function", "BinData(type, base64)"),
            new CompletionEntry("Date", "function", "Date(text?)"),
            new CompletionEntry("DBRef", "function", "DBRef(ref, id, db?)"),
            new CompletionEntry("Code", "function", "Code(script?)"),
            new CompletionEntry("NumberInt", "function", "NumberInt(number?)"),
            new CompletionEntry("NumberLong", "function", "NumberLong(number?)"),
            new CompletionEntry("NumberDecimal", "function", "NumberDecimal(number?)").withVersions(ServerVersion.of(3, 4, 0), null),
            new CompletionEntry("Timestamp", "function", "Timestamp(time?, offset?)"),
            new CompletionEntry("MinKey", "function", "MinKey()"),
            new CompletionEntry("MaxKey", "function", "MaxKey()"),
            new CompletionEntry("convertShardKeyToHashed", "function", "convertShardKeyToHashed()")
                    .withVersions(ServerVersion.of(4, 0, 0), ServerVersion.of(1, 6, 1)),
            new CompletionEntry[0]);

/**
 * Static catalog of operator completions and their help text. It holds no per-instance state, so
 * everything is reached through the static list below. Several operator names appear more than
 * once because the same token means different things in find filters, projections, update
 * documents, pipeline expressions, accumulators and meta-query options. Consumers must not assume
 * that a name identifies a single entry.
 */

	/**
	 * Every entry built directly with the CompletionEntry constructor in the list passes this
	 * kind, so all of them share one value. Entries produced through operatorEntry get their kind
	 * from that call instead. This is a compile-time constant, so it is inlined and already set
	 * when the list initializer runs. If it is ever changed to a computed value, it must stay
	 * declared above the list. Otherwise static initialization would read it as null while
	 * building the entries.
	 */
	private static final String KIND_OPERATOR = "operator";

	/**
	 * Tag for operators offered inside a find filter. It is applied only to the query-operator
	 * block and to $all. Operators such as $bitsAllSet, the geospatial ones and the $text
	 * sub-fields ($search, $language and the rest) carry no tag. Nothing in this file puts them in
	 * the find set. The same initialization-order rule as for the kind applies if this stops being
	 * a literal constant.
	 */
	private static final String TAG_FIND = "find-query-operator";
	/**
	 * Tag for operators offered inside a projection. It is used on $, on the projection forms of
	 * $elemMatch, $meta and $slice, and also on $all, which is the one entry here carrying two
	 * tags. Adding another tag is a further tag(...) call in the chain, not a replacement of the
	 * first one.
	 */
	private static final String TAG_PROJECTION = "projection-query-operator";
	/**
	 * Tag for sort specifications. $natural, the last entry, is the only one that carries it. The
	 * three TAG_ constants are the only tag values used in this list. A new literal spelled
	 * slightly differently would create a separate tag that no other entry shares.
	 */
	private static final String TAG_SORT = "sort-query-operator";

	public static final ImmutableList<CompletionEntry> operators = ImmutableList.of(

			// ---------------------------------------------------------------------
			// Query operators
			//
			new CompletionEntry("$eq", KIND_OPERATOR, helpDocument("Matches values that are equal to a specified value.")).tag(TAG_FIND),
			new CompletionEntry("$gt", KIND_OPERATOR, helpDocument("Matches values that are greater than a specified value.")).tag(TAG_FIND),
			new CompletionEntry("$gte", KIND_OPERATOR, helpDocument("Matches values that are greater than or equal to a specified value.")).tag(TAG_FIND),
			new CompletionEntry("$in", KIND_OPERATOR, helpDocument("Matches any of the values specified in an array.")).tag(TAG_FIND),
			new CompletionEntry("$lt", KIND_OPERATOR, helpDocument("Matches values that are less than a specified value.")).tag(TAG_FIND),
			new CompletionEntry("$lte", KIND_OPERATOR, helpDocument("Matches values that are less than or equal to a specified value.")).tag(TAG_FIND),
			new CompletionEntry("$ne", KIND_OPERATOR, helpDocument("Matches all values that are not equal to a specified value.")).tag(TAG_FIND),
			new CompletionEntry("$nin", KIND_OPERATOR, helpDocument("Matches none of the values specified in an array.")).tag(TAG_FIND),

			new CompletionEntry("$and", KIND_OPERATOR, helpDocument(
					"Joins query clauses with a logical AND returns all documents that match the conditions of both clauses.")).tag(TAG_FIND),
			new CompletionEntry("$not", KIND_OPERATOR, helpDocument(
					"Inverts the effect of a query expression and returns documents that do not match the query expression.")).tag(TAG_FIND),
			new CompletionEntry("$nor", KIND_OPERATOR, helpDocument(
					"Joins query clauses with a logical NOR returns all documents that fail to match both clauses.")).tag(TAG_FIND),
			new CompletionEntry("$or", KIND_OPERATOR, helpDocument(
					"Joins query clauses with a logical OR returns all documents that match the conditions of either clause.")).tag(TAG_FIND),

			new CompletionEntry("$exists", KIND_OPERATOR, helpDocument("Matches documents that have the specified field.")).tag(TAG_FIND),
			new CompletionEntry("$type", KIND_OPERATOR, helpDocument("Selects documents if a field is of the specified type.")).tag(TAG_FIND),
			new CompletionEntry("$expr", KIND_OPERATOR, helpDocument("Allows use of aggregation expressions within the query language.")).tag(TAG_FIND),
			new CompletionEntry("$jsonSchema", KIND_OPERATOR, helpDocument("Validate documents against the given JSON Schema.")).since(ServerVersion.of(3, 6, 0)).tag(TAG_FIND),
			new CompletionEntry("$mod", KIND_OPERATOR, helpDocument("Performs a modulo operation on the value of a field and selects documents with a specified result.")).tag(TAG_FIND),
			new CompletionEntry("$regex", KIND_OPERATOR, helpDocument("Selects documents where values match a specified regular expression.")).tag(TAG_FIND),
			new CompletionEntry("$text", KIND_OPERATOR, helpDocument("Performs text search.")).tag(TAG_FIND),
			new CompletionEntry("$where", KIND_OPERATOR, helpDocument("Matches documents that satisfy a JavaScript expression.")).tag(TAG_FIND),

			new CompletionEntry("$search", KIND_OPERATOR, helpDocument("A string of terms that MongoDB parses and uses to query the text index.")),
			new CompletionEntry("$language", KIND_OPERATOR, helpDocument("The language that determines the list of stop words for the search and the rules for the stemmer and tokenizer.")),
			new CompletionEntry("$diacriticSensitive", KIND_OPERATOR, helpDocument("A boolean flag to enable or disable diacritic sensitive search against version 3 text indexes.")),
			new CompletionEntry("$caseSensitive", KIND_OPERATOR, helpDocument("A boolean flag to enable or disable case sensitive search.")),

			new CompletionEntry("$geoIntersects", KIND_OPERATOR, helpDocument("Selects geometries that intersect with a GeoJSON geometry. The 2dsphere index supports $geoIntersects.")),
			new CompletionEntry("$geoWithin", KIND_OPERATOR, helpDocument("Selects geometries within a bounding GeoJSON geometry. The 2dsphere and 2d indexes support $geoWithin.")),
			new CompletionEntry("$near", KIND_OPERATOR, helpDocument("Returns geospatial objects in proximity to a point. Requires a geospatial index. The 2dsphere and 2d indexes support $near.")),
			new CompletionEntry("$nearSphere", KIND_OPERATOR, helpDocument("Returns geospatial objects in proximity to a point on a sphere. Requires a geospatial index. The 2dsphere and 2d indexes support $nearSphere.")),

			new CompletionEntry("$all", KIND_OPERATOR, helpDocument("Matches arrays that contain all elements specified in the query."))
					.tag(TAG_FIND).tag(TAG_PROJECTION),
			new CompletionEntry("$elemMatch", KIND_OPERATOR, helpDocument("Selects documents if element in the array field matches all the specified $elemMatch conditions.")).tag(TAG_FIND),
			new CompletionEntry("$size", KIND_OPERATOR, helpDocument("Selects documents if the array field is a specified size.")).tag(TAG_FIND),

			new CompletionEntry("$bitsAllClear", KIND_OPERATOR, helpDocument("Matches numeric or binary values in which a set of bit positions all have a value of 0.")),
			new CompletionEntry("$bitsAllSet", KIND_OPERATOR, helpDocument("Matches numeric or binary values in which a set of bit positions all have a value of 1.")),
			new CompletionEntry("$bitsAnyClear", KIND_OPERATOR, helpDocument("Matches numeric or binary values in which any bit from a set of bit positions has a value of 0.")),
			new CompletionEntry("$bitsAnySet", KIND_OPERATOR, helpDocument("Matches numeric or binary values in which any bit from a set of bit positions has a value of 1.")),

			// ---------------------------------------------------------------------
			// Projection operators
			new CompletionEntry("$", KIND_OPERATOR, helpDocument("Acts as a placeholder to update or project the first element that matches the query condition.")).tag(TAG_PROJECTION),
			new CompletionEntry("$elemMatch", KIND_OPERATOR, helpDocument("Projects the first element in an array that matches the specified $elemMatch condition.")).tag(TAG_PROJECTION),
			new CompletionEntry("$meta", KIND_OPERATOR, helpDocument("Projects the document's score assigned during $text operation.")).tag(TAG_PROJECTION),
			new CompletionEntry("$slice", KIND_OPERATOR, helpDocument("Limits the number of elements projected from an array. Supports skip and limit slices.")).tag(TAG_PROJECTION),

			new CompletionEntry("$comment", KIND_OPERATOR, helpDocument("Adds a comment to a query predicate.")),
			new CompletionEntry("$rand", KIND_OPERATOR, helpDocument("Generates a random float between 0 and 1.")).since(ServerVersion.of(5, 0, 0)),

			// ---------------------------------------------------------------------
			// Update operators
			new CompletionEntry("$currentDate", KIND_OPERATOR, helpDocument("Sets the value of a field to current date, either as a Date or a Timestamp.")),
			new CompletionEntry("$inc", KIND_OPERATOR, helpDocument("Increments the value of the field by the specified amount.")),
			new CompletionEntry("$min", KIND_OPERATOR, helpDocument("Only updates the field if the specified value is less than the existing field value.")),
			new CompletionEntry("$max", KIND_OPERATOR, helpDocument("Only updates the field if the specified value is greater than the existing field value.")),
			new CompletionEntry("$mul", KIND_OPERATOR, helpDocument("Multiplies the value of the field by the specified amount.")),
			new CompletionEntry("$rename", KIND_OPERATOR, helpDocument("Renames a field.")),
			new CompletionEntry("$set", KIND_OPERATOR, helpDocument("Sets the value of a field in a document.")),
			new CompletionEntry("$setOnInsert", KIND_OPERATOR, helpDocument("Sets the value of a field if an update results in an insert of a document. Has no effect on update operations that modify existing documents.")),
			new CompletionEntry("$unset", KIND_OPERATOR, helpDocument("Removes the specified field from a document.")),

			new CompletionEntry("$[]", KIND_OPERATOR, helpDocument("Acts as a placeholder to update all elements in an array for the documents that match the query condition.")).since(ServerVersion.of(3, 6, 0)),
			new CompletionEntry("$[<identifier>]", KIND_OPERATOR, helpDocument("Acts as a placeholder to update all elements that match the arrayFilters condition for the documents that match the query condition.")).since(ServerVersion.of(3, 6, 0)),

			new CompletionEntry("$addToSet", KIND_OPERATOR, helpDocument("Adds elements to an array only if they do not already exist in the set.")),
			new CompletionEntry("$pop", KIND_OPERATOR, helpDocument("Removes the first or last item of an array.")),
			new CompletionEntry("$pull", KIND_OPERATOR, helpDocument("Removes all array elements that match a specified query.")),
			new CompletionEntry("$push", KIND_OPERATOR, helpDocument("Adds an item to an array.")),
			new CompletionEntry("$pullAll", KIND_OPERATOR, helpDocument("Removes all matching values from an array.")),
			new CompletionEntry("$sortArray", KIND_OPERATOR, helpDocument("Sorts an array based on its elements. The sort order is user specified.")).since(ServerVersion.of(5, 2, 0)),

			new CompletionEntry("$each", KIND_OPERATOR, helpDocument("Modifies the $push and $addToSet operators to append multiple items for array updates.")),
			new CompletionEntry("$position", KIND_OPERATOR, helpDocument("Modifies the $push operator to specify the position in the array to add elements.")),
			new CompletionEntry("$slice", KIND_OPERATOR, helpDocument("Modifies the $push operator to limit the size of updated arrays.")),
			new CompletionEntry("$sort", KIND_OPERATOR, helpDocument("Modifies the $push operator to reorder documents stored in an array.")),

			new CompletionEntry("$bit", KIND_OPERATOR, helpDocument("Performs bitwise AND, OR, and XOR updates of integer values.")),
			new CompletionEntry("$isolated", KIND_OPERATOR, helpDocument("Prevents a write operation that affects multiple documents from yielding to other reads or writes once the first document is written.")),

			// ---------------------------------------------------------------------
			// Aggregation pipeline stages
			operatorEntry(OperatorSpec.ADDFIELDS),
			operatorEntry(OperatorSpec.BUCKET),
			operatorEntry(OperatorSpec.BUCKETAUTO),
			operatorEntry(OperatorSpec.COLLSTATS),
			operatorEntry(OperatorSpec.COUNT),
			operatorEntry(OperatorSpec.CURRENTOP),
			operatorEntry(OperatorSpec.DENSIFY),
			operatorEntry(OperatorSpec.DOCUMENTS),
			operatorEntry(OperatorSpec.FACET),
			operatorEntry(OperatorSpec.FILL),
			operatorEntry(OperatorSpec.GEONEAR),
			operatorEntry(OperatorSpec.GRAPHLOOKUP),
			operatorEntry(OperatorSpec.GROUP),
			operatorEntry(OperatorSpec.INDEXSTATS),
			operatorEntry(OperatorSpec.LIMIT),
			operatorEntry(OperatorSpec.LISTLOCALSESSIONS),
			operatorEntry(OperatorSpec.LISTSAMPLEDQUERIES),
			operatorEntry(OperatorSpec.LISTSEARCHINDEXES),
			operatorEntry(OperatorSpec.LISTSESSIONS),
			operatorEntry(OperatorSpec.LOOKUP),
			operatorEntry(OperatorSpec.MATCH),
			operatorEntry(OperatorSpec.MERGE),
			operatorEntry(OperatorSpec.OUT),
			operatorEntry(OperatorSpec.PLANCACHESTATS),
			operatorEntry(OperatorSpec.PROJECT),
			operatorEntry(OperatorSpec.REDACT),
			operatorEntry(OperatorSpec.REPLACEROOT),
			operatorEntry(OperatorSpec.REPLACEWITH),
			operatorEntry(OperatorSpec.SAMPLE),
			operatorEntry(OperatorSpec.SEARCH),
			operatorEntry(OperatorSpec.SET),
			operatorEntry(OperatorSpec.SETWINDOWFIELDS),
			operatorEntry(OperatorSpec.SKIP),
			operatorEntry(OperatorSpec.SORT),
			operatorEntry(OperatorSpec.SORTBYCOUNT),
			operatorEntry(OperatorSpec.UNIONWITH),
			operatorEntry(OperatorSpec.UNSET),
			operatorEntry(OperatorSpec.UNWIND),

			// ---------------------------------------------------------------------
			// Aggregation expression operators
			new CompletionEntry("$abs", KIND_OPERATOR, helpDocument("Returns the absolute value of a number.")),
			new CompletionEntry("$add", KIND_OPERATOR, helpDocument("Adds numbers to return the sum, or adds numbers and a date to return a new date. If adding numbers and a date, treats the numbers as milliseconds. Accepts any number of argument expressions, but at most, one expression can resolve to a date.")),
			new CompletionEntry("$ceil", KIND_OPERATOR, helpDocument("Returns the smallest integer greater than or equal to the specified number.")),
			new CompletionEntry("$divide", KIND_OPERATOR, helpDocument("Returns the result of dividing the first number by the second. Accepts two argument expressions.")),
			new CompletionEntry("$exp", KIND_OPERATOR, helpDocument("Raises e to the specified exponent.")),
			new CompletionEntry("$floor", KIND_OPERATOR, helpDocument("Returns the largest integer less than or equal to the specified number.")),
			new CompletionEntry("$ln", KIND_OPERATOR, helpDocument("Calculates the natural log of a number.")),
			new CompletionEntry("$log", KIND_OPERATOR, helpDocument("Calculates the log of a number in the specified base.")),
			new CompletionEntry("$log10", KIND_OPERATOR, helpDocument("Calculates the log base 10 of a number.")),
			new CompletionEntry("$mod", KIND_OPERATOR, helpDocument("Returns the remainder of the first number divided by the second. Accepts two argument expressions.")),
			new CompletionEntry("$multiply", KIND_OPERATOR, helpDocument("Multiplies numbers to return the product. Accepts any number of argument expressions.")),
			new CompletionEntry("$pow", KIND_OPERATOR, helpDocument("Raises a number to the specified exponent.")),
			new CompletionEntry("$round", KIND_OPERATOR, helpDocument("Rounds a number to a whole integer or to a specified decimal place.")).since(ServerVersion.of(4, 2, 0)),
			new CompletionEntry("$sqrt", KIND_OPERATOR, helpDocument("Calculates the square root.")),
			new CompletionEntry("$subtract", KIND_OPERATOR, helpDocument("Returns the result of subtracting the second value from the first. If the two values are numbers, return the difference. If the two values are dates, return the difference in milliseconds. If the two values are a date and a number in milliseconds, return the resulting date. Accepts two argument expressions. If the two values are a date and a number, specify the date argument first as it is not meaningful to subtract a date from a number.")),
			new CompletionEntry("$trunc", KIND_OPERATOR, helpDocument("Truncates a number to a whole integer or to a specified decimal place.")),

			new CompletionEntry("$arrayElemAt", KIND_OPERATOR, helpDocument("Returns the element at the specified array index.")),
			new CompletionEntry("$arrayToObject", KIND_OPERATOR, helpDocument("Converts an array of key value pairs to a document.")).since(ServerVersion.of(3, 4, 4)),
			new CompletionEntry("$concatArrays", KIND_OPERATOR, helpDocument("Concatenates arrays to return the concatenated array.")),
			new CompletionEntry("$filter", KIND_OPERATOR, helpDocument("Selects a subset of the array to return an array with only the elements that match the filter condition.")),
			new CompletionEntry("$first", KIND_OPERATOR, helpDocument("Returns the first array element.")),
			new CompletionEntry("$in", KIND_OPERATOR, helpDocument("Returns a boolean indicating whether a specified value is in an array.")).since(ServerVersion.of(3, 4, 0)),
			new CompletionEntry("$indexOfArray", KIND_OPERATOR, helpDocument("Searches an array for an occurrence of a specified value and returns the array index of the first occurrence. If the substring is not found, returns -1.")).since(ServerVersion.of(3, 4, 0)),
			new CompletionEntry("$isArray", KIND_OPERATOR, helpDocument("Determines if the operand is an array. Returns a boolean.")),
			new CompletionEntry("$last", KIND_OPERATOR, helpDocument("Returns the last array element.")),
			new CompletionEntry("$map", KIND_OPERATOR, helpDocument("Applies a subexpression to each element of an array and returns the array of resulting values in order. Accepts named parameters.")),
			new CompletionEntry("$range", KIND_OPERATOR, helpDocument("Outputs an array containing a sequence of integers according to user-defined inputs.")).since(ServerVersion.of(3, 4, 0)),
			new CompletionEntry("$reduce", KIND_OPERATOR, helpDocument("Applies an expression to each element in an array and combines them into a single value.")).since(ServerVersion.of(3, 4, 0)),
			new CompletionEntry("$reverseArray", KIND_OPERATOR, helpDocument("Returns an array with the elements in reverse order.")).since(ServerVersion.of(3, 4, 0)),
			new CompletionEntry("$size", KIND_OPERATOR, helpDocument("Returns the number of elements in the array. Accepts a single expression as argument.")),
			new CompletionEntry("$slice", KIND_OPERATOR, helpDocument("Returns a subset of an array.")),
			new CompletionEntry("$zip", KIND_OPERATOR, helpDocument("Merge two arrays together.")).since(ServerVersion.of(3, 4, 0)),

			new CompletionEntry("$and", KIND_OPERATOR, helpDocument("Returns true only when all its expressions evaluate to true. Accepts any number of argument expressions.")),
			new CompletionEntry("$not", KIND_OPERATOR, helpDocument("Returns the boolean value that is the opposite of its argument expression. Accepts a single argument expression.")),
			new CompletionEntry("$or", KIND_OPERATOR, helpDocument("Returns true when any of its expressions evaluates to true. Accepts any number of argument expressions.")),

			new CompletionEntry("$cmp", KIND_OPERATOR, helpDocument("Returns 0 if the two values are equivalent, 1 if the first value is greater than the second, and -1 if the first value is less than the second.")),
			new CompletionEntry("$eq", KIND_OPERATOR, helpDocument("Returns true if the values are equivalent.")),
			new CompletionEntry("$gt", KIND_OPERATOR, helpDocument("Returns true if the first value is greater than the second.")),
			new CompletionEntry("$gte", KIND_OPERATOR, helpDocument("Returns true if the first value is greater than or equal to the second.")),
			new CompletionEntry("$lt", KIND_OPERATOR, helpDocument("Returns true if the first value is less than the second.")),
			new CompletionEntry("$lte", KIND_OPERATOR, helpDocument("Returns true if the first value is less than or equal to the second.")),
			new CompletionEntry("$ne", KIND_OPERATOR, helpDocument("Returns true if the values are not equivalent.")),

			new CompletionEntry("$cond", KIND_OPERATOR, helpDocument("A ternary operator that evaluates one expression, and depending on the result, returns the value of one of the other two expressions. Accepts either three expressions in an ordered list or three named parameters.")),
			// two-argument form, for servers before 5.0
			new CompletionEntry("$ifNull", KIND_OPERATOR, helpDocument("Returns either the non-null result of the first expression or the result of the second expression if the first expression results in a null result. Null result encompasses instances of undefined values or missing fields. Accepts two expressions as arguments. The result of the second expression can be null.")).until(ServerVersion.of(5, 0, 0)),
			new CompletionEntry("$ifNull", KIND_OPERATOR, helpDocument("Evaluates input expressions for null values and returns:\n\n* The first non-null input expression value found.\n* Or a replacement expression value if all input expressions evaluate to null. \n\nNull result encompasses instances of undefined values or missing fields. Accepts multiple input expressions as arguments before a replacement expression.")).since(ServerVersion.of(5, 0, 0)),

			new CompletionEntry("$switch", KIND_OPERATOR, helpDocument("Evaluates a series of case expressions. When it finds an expression which evaluates to true, $switch executes a specified expression and breaks out of the control flow.")).since(ServerVersion.of(3, 4, 0)),
			new CompletionEntry("$function", KIND_OPERATOR, helpDocument("Defines a custom function.")).since(ServerVersion.of(4, 4, 0)),

			new CompletionEntry("$binarySize", KIND_OPERATOR, helpDocument("Returns the size of a given string or binary data value's content in bytes.")).since(ServerVersion.of(4, 4, 0)),
			new CompletionEntry("$bsonSize", KIND_OPERATOR, helpDocument("Returns the size in bytes of a given document (i.e. bsontype Object) when encoded as BSON.")).since(ServerVersion.of(4, 4, 0)),

			new CompletionEntry("$dateAdd", KIND_OPERATOR, helpDocument("Adds a number of time units to a date object.")).since(ServerVersion.of(5, 0, 0)),
			new CompletionEntry("$dateDiff", KIND_OPERATOR, helpDocument("Returns the difference between two dates.")).since(ServerVersion.of(5, 0, 0)),
			new CompletionEntry("$dateFromParts", KIND_OPERATOR, helpDocument("Constructs a BSON Date object given the date's constituent parts.")).since(ServerVersion.of(3, 6, 0)),
			new CompletionEntry("$dateFromString", KIND_OPERATOR, helpDocument("Converts a date/time string to a date object.")).since(ServerVersion.of(3, 6, 0)),
			new CompletionEntry("$dateSubtract", KIND_OPERATOR, helpDocument("Subtracts a number of time units from a date object.")).since(ServerVersion.of(5, 0, 0)),
			new CompletionEntry("$dateToParts", KIND_OPERATOR, helpDocument("Returns a document containing the constituent parts of a date.")).since(ServerVersion.of(3, 6, 0)),
			new CompletionEntry("$dateToString", KIND_OPERATOR, helpDocument("Returns the date as a formatted string.")),
			new CompletionEntry("$dateTrunc", KIND_OPERATOR, helpDocument("Truncates a date.")).since(ServerVersion.of(5, 0, 0)),

			new CompletionEntry("$dayOfMonth", KIND_OPERATOR, helpDocument("Returns the day of the month for a date as a number between 1 and 31.")),
			new CompletionEntry("$dayOfWeek", KIND_OPERATOR, helpDocument("Returns the day of the week for a date as a number between 1 (Sunday) and 7 (Saturday).")),
			new CompletionEntry("$dayOfYear", KIND_OPERATOR, helpDocument("Returns the day of the year for a date as a number between 1 and 366 (leap year).")),
			new CompletionEntry("$hour", KIND_OPERATOR, helpDocument("Returns the hour for a date as a number between 0 and 23.")),
			new CompletionEntry("$isoDayOfWeek", KIND_OPERATOR, helpDocument("Returns the weekday number in ISO 8601 format, ranging from 1 (for Monday) to 7 (for Sunday).")).since(ServerVersion.of(3, 4, 0)),
			new CompletionEntry("$isoWeek", KIND_OPERATOR, helpDocument("Returns the week number in ISO 8601 format, ranging from 1 to 53. Week numbers start at 1 with the week (Monday through Sunday) that contains the year's first Thursday.")).since(ServerVersion.of(3, 4, 0)),
			new CompletionEntry("$isoWeekYear", KIND_OPERATOR, helpDocument("Returns the year number in ISO 8601 format. The year starts with the Monday of week 1 (ISO 8601) and ends with the Sunday of the last week (ISO 8601).")).since(ServerVersion.of(3, 4, 0)),
			new CompletionEntry("$millisecond", KIND_OPERATOR, helpDocument("Returns the milliseconds of a date as a number between 0 and 999.")),
			new CompletionEntry("$minute", KIND_OPERATOR, helpDocument("Returns the minute for a date as a number between 0 and 59.")),
			new CompletionEntry("$month", KIND_OPERATOR, helpDocument("Returns the month for a date as a number between 1 (January) and 12 (December).")),
			new CompletionEntry("$second", KIND_OPERATOR, helpDocument("Returns the seconds for a date as a number between 0 and 60 (leap seconds).")),
			new CompletionEntry("$toDate", KIND_OPERATOR, helpDocument("Converts value to a Date.")).since(ServerVersion.of(4, 0, 0)),
			new CompletionEntry("$week", KIND_OPERATOR, helpDocument("Returns the week number for a date as a number between 0 (the partial week that precedes the first Sunday of the year) and 53 (leap year).")),
			new CompletionEntry("$year", KIND_OPERATOR, helpDocument("Returns the year for a date as a number (e.g. 2014).")),

			new CompletionEntry("$literal", KIND_OPERATOR, helpDocument("Returns a value without parsing. Use for values that the aggregation pipeline may interpret as an expression.")),
			new CompletionEntry("$getField", KIND_OPERATOR, helpDocument("Returns the value of a specified field from a document. You can use $getField to retrieve the value of fields with names that contain periods (.) or start with dollar signs ($).")).since(ServerVersion.of(5, 0, 0)),
			new CompletionEntry("$sampleRate", KIND_OPERATOR, helpDocument("Randomly select documents at a given rate. Although the exact number of documents selected varies on each run, the quantity chosen approximates the sample rate expressed as a percentage of the total number of documents.")).since(ServerVersion.of(5, 0, 0)),
			new CompletionEntry("$objectToArray", KIND_OPERATOR, helpDocument("Converts a document to an array of documents representing key-value pairs.")).since(ServerVersion.of(3, 4, 4)),
			new CompletionEntry("$setField", KIND_OPERATOR, helpDocument("Adds, updates, or removes a specified field in a document. You can use $setField to add, update, or remove fields with names that contain periods (.) or start with dollar signs ($).")).since(ServerVersion.of(5, 0, 0)),
			new CompletionEntry("$unsetField", KIND_OPERATOR, helpDocument("Removes a specified field from a document. An alias for $setField to remove fields with names that contain periods (.) or that start with dollar signs ($).")).since(ServerVersion.of(5, 0, 0)),

			new CompletionEntry("$allElementsTrue", KIND_OPERATOR, helpDocument("Returns true if no element of a set evaluates to false, otherwise, returns false. Accepts a single argument expression.")),
			new CompletionEntry("$anyElementTrue", KIND_OPERATOR, helpDocument("Returns true if any elements of a set evaluate to true; otherwise, returns false. Accepts a single argument expression.")),
			new CompletionEntry("$setDifference", KIND_OPERATOR, helpDocument("Returns a set with elements that appear in the first set but not in the second set; i.e. performs a relative complement of the second set relative to the first. Accepts exactly two argument expressions.")),
			new CompletionEntry("$setEquals", KIND_OPERATOR, helpDocument("Returns true if the input sets have the same distinct elements. Accepts two or more argument expressions.")),
			new CompletionEntry("$setIntersection", KIND_OPERATOR, helpDocument("Returns a set with elements that appear in all of the input sets. Accepts any number of argument expressions.")),
			new CompletionEntry("$setIsSubset", KIND_OPERATOR, helpDocument("Returns true if all elements of the first set appear in the second set, including when the first set equals the second set; i.e. not a strict subset. Accepts exactly two argument expressions.")),
			new CompletionEntry("$setUnion", KIND_OPERATOR, helpDocument("Returns a set with elements that appear in any of the input sets.")),

			new CompletionEntry("$tsIncrement", KIND_OPERATOR, helpDocument("Returns the incrementing ordinal from a timestamp as a long.")).since(ServerVersion.of(5, 1, 0)),
			new CompletionEntry("$tsSecond", KIND_OPERATOR, helpDocument("Returns the seconds from a timestamp as a long.")).since(ServerVersion.of(5, 1, 0)),

			new CompletionEntry("$concat", KIND_OPERATOR, helpDocument("Concatenates any number of strings.")),
			new CompletionEntry("$indexOfBytes", KIND_OPERATOR, helpDocument("Searches a string for an occurrence of a substring and returns the UTF-8 byte index of the first occurrence. If the substring is not found, returns -1.")).since(ServerVersion.of(3, 4, 0)),
			new CompletionEntry("$indexOfCP", KIND_OPERATOR, helpDocument("Searches a string for an occurrence of a substring and returns the UTF-8 code point index of the first occurrence. If the substring is not found, returns -1.")).since(ServerVersion.of(3, 4, 0)),
			new CompletionEntry("$ltrim", KIND_OPERATOR, helpDocument("Removes whitespace or the specified characters from the beginning of a string.")).since(ServerVersion.of(4, 0, 0)),
			new CompletionEntry("$regexFind", KIND_OPERATOR, helpDocument("Applies a regular expression (regex) to a string and returns information on the first matched substring.")).since(ServerVersion.of(4, 2, 0)),
			new CompletionEntry("$regexFindAll", KIND_OPERATOR, helpDocument("Applies a regular expression (regex) to a string and returns information on the all matched substrings.")).since(ServerVersion.of(4, 2, 0)),
			new CompletionEntry("$regexMatch", KIND_OPERATOR, helpDocument("Applies a regular expression (regex) to a string and returns a boolean that indicates if a match is found or not.")).since(ServerVersion.of(4, 2, 0)),
			new CompletionEntry("$replaceOne", KIND_OPERATOR, helpDocument("Replaces the first instance of a matched string in a given input.")).since(ServerVersion.of(4, 4, 0)),
			new CompletionEntry("$replaceAll", KIND_OPERATOR, helpDocument("Replaces all instances of a matched string in a given input.")).since(ServerVersion.of(4, 4, 0)),
			new CompletionEntry("$rtrim", KIND_OPERATOR, helpDocument("Removes whitespace or the specified characters from the end of a string.")).since(ServerVersion.of(4, 0, 0)),
			new CompletionEntry("$split", KIND_OPERATOR, helpDocument("Splits a string into substrings based on a delimiter. Returns an array of substrings. If the delimiter is not found within the string, returns an array containing the original string.")).since(ServerVersion.of(3, 4, 0)),
			new CompletionEntry("$strLenBytes", KIND_OPERATOR, helpDocument("Returns the number of UTF-8 encoded bytes in a string.")).since(ServerVersion.of(3, 4, 0)),
			new CompletionEntry("$strLenCP", KIND_OPERATOR, helpDocument("Returns the number of UTF-8 code points in a string.")).since(ServerVersion.of(3, 4, 0)),
			new CompletionEntry("$strcasecmp", KIND_OPERATOR, helpDocument("Performs case-insensitive string comparison and returns: 0 if two strings are equivalent, 1 if the first string is greater than the second, and -1 if the first string is less than the second.")),
			new CompletionEntry("$substr", KIND_OPERATOR, helpDocument("Deprecated. Use $substrBytes or $substrCP.")),
			new CompletionEntry("$substrBytes", KIND_OPERATOR, helpDocument("Returns the substring of a string. Starts with the character at the specified UTF-8 byte index (zero-based) in the string and continues for the specified number of bytes.")).since(ServerVersion.of(3, 4, 0)),
			new CompletionEntry("$substrCP", KIND_OPERATOR, helpDocument("Returns the substring of a string. Starts with the character at the specified UTF-8 code point (CP) index (zero-based) in the string and continues for the number of code points specified.")).since(ServerVersion.of(3, 4, 0)),
			new CompletionEntry("$toLower", KIND_OPERATOR, helpDocument("Converts a string to lowercase. Accepts a single argument expression.")),
			new CompletionEntry("$toString", KIND_OPERATOR, helpDocument("Converts value to a string.")).since(ServerVersion.of(4, 0, 0)),
			new CompletionEntry("$trim", KIND_OPERATOR, helpDocument("Removes whitespace or the specified characters from the beginning and end of a string.")).since(ServerVersion.of(4, 0, 0)),
			new CompletionEntry("$toUpper", KIND_OPERATOR, helpDocument("Converts a string to uppercase. Accepts a single argument expression.")),

			new CompletionEntry("$meta", KIND_OPERATOR, helpDocument("Access available per-document metadata related to the aggregation operation.")),

			new CompletionEntry("$sin", KIND_OPERATOR, helpDocument("Returns the sine of a value that is measured in radians.")).since(ServerVersion.of(4, 2, 0)),
			new CompletionEntry("$cos", KIND_OPERATOR, helpDocument("Returns the cosine of a value that is measured in radians.")).since(ServerVersion.of(4, 2, 0)),
			new CompletionEntry("$tan", KIND_OPERATOR, helpDocument("Returns the tangent of a value that is measured in radians.")).since(ServerVersion.of(4, 2, 0)),
			new CompletionEntry("$asin", KIND_OPERATOR, helpDocument("Returns the inverse sin (arc sine) of a value in radians.")).since(ServerVersion.of(4, 2, 0)),
			new CompletionEntry("$acos", KIND_OPERATOR, helpDocument("Returns the inverse cosine (arc cosine) of a value in radians.")).since(ServerVersion.of(4, 2, 0)),
			new CompletionEntry("$atan", KIND_OPERATOR, helpDocument("Returns the inverse tangent (arc tangent) of a value in radians.")).since(ServerVersion.of(4, 2, 0)),
			new CompletionEntry("$atan2", KIND_OPERATOR, helpDocument("Returns the inverse tangent (arc tangent) of y / x in radians, where y and x are the first and second values passed to the expression respectively.")).since(ServerVersion.of(4, 2, 0)),
			new CompletionEntry("$asinh", KIND_OPERATOR, helpDocument("Returns the inverse hyperbolic sine (hyperbolic arc sine) of a value in radians.")).since(ServerVersion.of(4, 2, 0)),
			new CompletionEntry("$acosh", KIND_OPERATOR, helpDocument("Returns the inverse hyperbolic cosine (hyperbolic arc cosine) of a value in radians.")).since(ServerVersion.of(4, 2, 0)),
			new CompletionEntry("$atanh", KIND_OPERATOR, helpDocument("Returns the inverse hyperbolic tangent (hyperbolic arc tangent) of a value in radians.")).since(ServerVersion.of(4, 2, 0)),
			new CompletionEntry("$sinh", KIND_OPERATOR, helpDocument("Returns the hyperbolic sine of a value that is measured in radians.")).since(ServerVersion.of(4, 2, 0)),
			new CompletionEntry("$cosh", KIND_OPERATOR, helpDocument("Returns the hyperbolic cosine of a value that is measured in radians.")).since(ServerVersion.of(4, 2, 0)),
			new CompletionEntry("$tanh", KIND_OPERATOR, helpDocument("Returns the hyperbolic tangent of a value that is measured in radians.")).since(ServerVersion.of(4, 2, 0)),
			new CompletionEntry("$degreesToRadians", KIND_OPERATOR, helpDocument("Converts a value from degrees to radians.")).since(ServerVersion.of(4, 2, 0)),
			new CompletionEntry("$radiansToDegrees", KIND_OPERATOR, helpDocument("Converts a value from radians to degrees.")).since(ServerVersion.of(4, 2, 0)),

			new CompletionEntry("$convert", KIND_OPERATOR, helpDocument("Converts a value to a specified type.")).since(ServerVersion.of(4, 0, 0)),
			new CompletionEntry("$isNumber", KIND_OPERATOR, helpDocument("Returns boolean true if the specified expression resolves to an integer, decimal, double, or long.\nReturns boolean false if the expression resolves to any other BSON type, null, or a missing field.")).since(ServerVersion.of(4, 4, 0)),
			new CompletionEntry("$toBool", KIND_OPERATOR, helpDocument("Converts value to a boolean.")).since(ServerVersion.of(4, 0, 0)),
			new CompletionEntry("$toDecimal", KIND_OPERATOR, helpDocument("Converts value to a Decimal128.")).since(ServerVersion.of(4, 0, 0)),
			new CompletionEntry("$toDouble", KIND_OPERATOR, helpDocument("Converts value to a double.")).since(ServerVersion.of(4, 0, 0)),
			new CompletionEntry("$toInt", KIND_OPERATOR, helpDocument("Converts value to an integer.")).since(ServerVersion.of(4, 0, 0)),
			new CompletionEntry("$toLong", KIND_OPERATOR, helpDocument("Converts value to a long.")).since(ServerVersion.of(4, 0, 0)),
			new CompletionEntry("$toObjectId", KIND_OPERATOR, helpDocument("Converts value to an ObjectId.")).since(ServerVersion.of(4, 0, 0)),

			new CompletionEntry("$type", KIND_OPERATOR, helpDocument("Returns a string that specifies the BSON type of the argument.")).since(ServerVersion.of(3, 4, 0)),

			// ---------------------------------------------------------------------
			// Aggregation accumulators
			new CompletionEntry("$accumulator", KIND_OPERATOR, helpDocument("Returns the result of a user-defined accumulator function.")).since(ServerVersion.of(4, 4, 0)),
			new CompletionEntry("$addToSet", KIND_OPERATOR, helpDocument("Returns an array of unique expression values for each group. Order of the array elements is undefined.")),
			new CompletionEntry("$avg", KIND_OPERATOR, helpDocument("Returns an average of numerical values. Ignores non-numeric values.")),
			new CompletionEntry("$count", KIND_OPERATOR, helpDocument("Returns the number of documents in a group.")),
			new CompletionEntry("$first", KIND_OPERATOR, helpDocument("Returns a value from the first document for each group. Order is only defined if the documents are sorted.")).since(ServerVersion.of(4, 4, 0)),
			new CompletionEntry("$last", KIND_OPERATOR, helpDocument("Returns a value from the last document for each group. Order is only defined if the documents are sorted.")).since(ServerVersion.of(4, 4, 0)),
			new CompletionEntry("$max", KIND_OPERATOR, helpDocument("Returns the highest expression value for each group.")),
			new CompletionEntry("$mergeObjects", KIND_OPERATOR, helpDocument("Returns a document created by combining the input documents for each group.")).since(ServerVersion.of(3, 6, 0)),
			new CompletionEntry("$min", KIND_OPERATOR, helpDocument("Returns the lowest expression value for each group.")),
			new CompletionEntry("$push", KIND_OPERATOR, helpDocument("Returns an array of expression values for documents in each group.")),
			new CompletionEntry("$stdDevPop", KIND_OPERATOR, helpDocument("Returns the population standard deviation of the input values.")),
			new CompletionEntry("$stdDevSamp", KIND_OPERATOR, helpDocument("Returns the sample standard deviation of the input values.")),
			new CompletionEntry("$sum", KIND_OPERATOR, helpDocument("Returns a sum of numerical values. Ignores non-numeric values.")),
			new CompletionEntry("$bottom", KIND_OPERATOR, helpDocument("Returns the bottom element within a group according to the specified sort order.")).since(ServerVersion.of(5, 2, 0)),
			new CompletionEntry("$bottomN", KIND_OPERATOR, helpDocument("Returns an aggregation of the bottom n fields within a group, according to the specified sort order.")).since(ServerVersion.of(5, 2, 0)),
			new CompletionEntry("$firstN", KIND_OPERATOR, helpDocument("Returns an aggregation of the first n elements within a group. Only meaningful when documents are in a defined order.\n\n\nWhen used as an 'array operator', returns a specified number of elements from the beginning of an array.")).since(ServerVersion.of(5, 2, 0)),
			new CompletionEntry("$lastN", KIND_OPERATOR, helpDocument("Returns an aggregation of the last n elements within a group. Only meaningful when documents are in a defined order.\n\n\nWhen used as an 'array operator', returns a specified number of elements from the end of an array.")).since(ServerVersion.of(5, 2, 0)),
			new CompletionEntry("$maxN", KIND_OPERATOR, helpDocument("Returns an aggregation of the n maximum valued elements in a group.\n\n\nWhen used as an 'array operator', returns the n largest values in an array.")).since(ServerVersion.of(5, 2, 0)),
			new CompletionEntry("$top", KIND_OPERATOR, helpDocument("Returns the top element within a group according to the specified sort order.")).since(ServerVersion.of(5, 2, 0)),
			new CompletionEntry("$topN", KIND_OPERATOR, helpDocument("Returns an aggregation of the top n fields within a group, according to the specified sort order.")).since(ServerVersion.of(5, 2, 0)),
			new CompletionEntry("$median", KIND_OPERATOR, helpDocument("Returns an approximation of the median, the 50th percentile, as a scalar value.")).since(ServerVersion.of(7, 0, 0)),
			new CompletionEntry("$percentile", KIND_OPERATOR, helpDocument("Returns an array of scalar values that correspond to specified percentile values.")).since(ServerVersion.of(7, 0, 0)),

			// ---------------------------------------------------------------------
			// Aggregation variable operators
			new CompletionEntry("$let", KIND_OPERATOR, helpDocument("Defines variables for use within the scope of a subexpression and returns the result of the subexpression. Accepts named parameters. Accepts any number of argument expressions.")),

			// ---------------------------------------------------------------------
			// Aggregation window operators
			new CompletionEntry("$covariancePop", KIND_OPERATOR, helpDocument("Returns the population covariance of two numeric expressions.")).since(ServerVersion.of(5, 0, 0)),
			new CompletionEntry("$covarianceSamp", KIND_OPERATOR, helpDocument("Returns the sample covariance of two numeric expressions.")).since(ServerVersion.of(5, 0, 0)),
			new CompletionEntry("$denseRank", KIND_OPERATOR, helpDocument("Returns the document position (known as the rank) relative to other documents in the $setWindowFields stage partition. There are no gaps in the ranks. Ties receive the same rank.")).since(ServerVersion.of(5, 0, 0)),
			new CompletionEntry("$derivative", KIND_OPERATOR, helpDocument("Returns the average rate of change within the specified window.")).since(ServerVersion.of(5, 0, 0)),
			new CompletionEntry("$documentNumber", KIND_OPERATOR, helpDocument("Returns the position of a document (known as the document number) in the $setWindowFields stage partition. Ties result in different adjacent document numbers.")).since(ServerVersion.of(5, 0, 0)),
			new CompletionEntry("$expMovingAvg", KIND_OPERATOR, helpDocument("Returns the exponential moving average for the numeric expression.")).since(ServerVersion.of(5, 0, 0)),
			new CompletionEntry("$integral", KIND_OPERATOR, helpDocument("Returns the approximation of the area under a curve.")).since(ServerVersion.of(5, 0, 0)),
			new CompletionEntry("$linearFill", KIND_OPERATOR, helpDocument("Fills null and missing fields in a window using linear interpolation based on surrounding field values.")).since(ServerVersion.of(5, 3, 0)),
			new CompletionEntry("$locf", KIND_OPERATOR, helpDocument("Last observation carried forward. Sets values for null and missing fields in a window to the last non-null value for the field.")).since(ServerVersion.of(5, 3, 0)),
			new CompletionEntry("$minN", KIND_OPERATOR, helpDocument("Returns an aggregation of the n minimum valued elements in a group.\n\n\nWhen used as an array operator, returns the n smallest values in an array")).since(ServerVersion.of(5, 2, 0)),
			new CompletionEntry("$rank", KIND_OPERATOR, helpDocument("Returns the document position (known as the rank) relative to other documents in the $setWindowFields stage partition.")).since(ServerVersion.of(5, 0, 0)),
			new CompletionEntry("$shift", KIND_OPERATOR, helpDocument("Returns the value from an expression applied to a document in a specified position relative to the current document in the $setWindowFields stage partition.")).since(ServerVersion.of(5, 0, 0)),

			// ---------------------------------------------------------------------
			// Meta-query operators
			new CompletionEntry("$comment", KIND_OPERATOR, helpDocument("Adds a comment to the query to identify queries in the database profiler output.")),
			new CompletionEntry("$explain", KIND_OPERATOR, helpDocument("Forces MongoDB to report on query execution plans. See explain().")),
			new CompletionEntry("$hint", KIND_OPERATOR, helpDocument("Forces MongoDB to use a specific index. See hint()")),
			new CompletionEntry("$maxScan", KIND_OPERATOR, helpDocument("Limits the number of documents scanned.")),
			new CompletionEntry("$max", KIND_OPERATOR, helpDocument("Specifies an exclusive upper limit for the index to use in a query. See max().")),
			new CompletionEntry("$maxTimeMS", KIND_OPERATOR, helpDocument("Specifies a cumulative time limit in milliseconds for processing operations on a cursor. See maxTimeMS().")),
			new CompletionEntry("$min", KIND_OPERATOR, helpDocument("Specifies an inclusive lower limit for the index to use in a query. See min().")),
			new CompletionEntry("$orderby", KIND_OPERATOR, helpDocument("Returns a cursor with documents sorted according to a sort specification. See sort().")),
			new CompletionEntry("$query", KIND_OPERATOR, helpDocument("Wraps a query document.")),
			new CompletionEntry("$returnKey", KIND_OPERATOR, helpDocument("Forces the cursor to only return fields included in the index.")),
			new CompletionEntry("$showDiskLoc", KIND_OPERATOR, helpDocument("Modifies the documents returned to include references to the on-disk location of each document.")),

			// ---------------------------------------------------------------------
			// $natural
			new CompletionEntry("$natural", KIND_OPERATOR, helpDocument("A special sort order that orders documents using the order of documents on disk.")).tag(TAG_SORT)

	);

    // Relative date/time hashtags offered for completion, each with its help text
    public static final ImmutableList timeHashtags = ImmutableList.of(
                    new CompletionEntry("#nexthour", "hashtag", helpDocument("Within the next hour.")),
                    new CompletionEntry("#lasthour", "hashtag", helpDocument("Within the last hour.")),
                    new CompletionEntry("#nextminute", "hashtag", helpDocument("Within the next minute.")),
                    new CompletionEntry("#lastminute", "hashtag", helpDocument("Within the last minute.")),
                    new CompletionEntry("#uptonow", "hashtag", helpDocument("Any time before now (in the past).")),
                    new CompletionEntry("#fromnow", "hashtag", helpDocument("Any time from now (in the future).")),
                    new CompletionEntry("#aftertoday", "hashtag", helpDocument("Any time after today.")),
                    new CompletionEntry("#beforetoday", "hashtag", helpDocument("Any time before today.")),
                    new CompletionEntry("#today", "hashtag", helpDocument("Any time today.")),
                    new CompletionEntry("#tomorrow", "hashtag", helpDocument("Any time tomorrow.")),
                    new CompletionEntry("#yesterday", "hashtag", helpDocument("Any time yesterday.")),
                    new CompletionEntry("#lastweek", "hashtag", helpDocument("The last seven days.")),
                    new CompletionEntry[] { new CompletionEntry("#lastcalweek", "hashtag", helpDocument("The calendar week before the current calendar week.")), new CompletionEntry("#nextweek", "hashtag", helpDocument("The next week (the rest of today plus the next 7 calendar days).")), new CompletionEntry("#nextcalweek", "hashtag", helpDocument("The next calendar week following the current calendar week.")), new CompletionEntry("#thisweek", "hashtag", helpDocument("The current calendar week (Monday to Sunday).")), new CompletionEntry("#thiscalweek", "hashtag", helpDocument("The current calendar week (Monday to Sunday)."))
                    , new CompletionEntry("#lastmonth", "hashtag", helpDocument("The last month leading up to and including the start of today until now.")), new CompletionEntry("#lastcalmonth", "hashtag", helpDocument("The last calendar month before the current month.")), new CompletionEntry("#nextmonth", "hashtag", helpDocument("The next month from today including the rest of today.")), new CompletionEntry("#nextcalmonth", "hashtag", helpDocument("The next calendar month following the current month.")), new CompletionEntry("#thismonth", "hashtag", helpDocument("The current calendar month.")), new CompletionEntry("#thiscalmonth", "hashtag", helpDocument("The current calendar month."))
                    , new CompletionEntry("#lastyear", "hashtag", helpDocument("The last year up to and including the start of today until now.")), new CompletionEntry("#lastcalyear", "hashtag", helpDocument("The last calendar year before this year.")), new CompletionEntry("#nextyear", "hashtag", helpDocument("The next year from now including the rest of today.")), new CompletionEntry("#nextcalyear", "hashtag", helpDocument("The next calendar year after this year.")), new CompletionEntry("#thisyear", "hashtag", helpDocument("The current calendar year.")), new CompletionEntry("#thiscalyear", "hashtag", helpDocument("The current calendar year.")) });

    /** Maps a shell object type to its methods and the types each method's result has */
    public static final ImmutableMap shellCompletionTree = ImmutableMap.builder()
        .put("collection", ImmutableMap.builder()
             .put("find", ImmutableSet.of("query-cursor", "prettyable"))
             .put("aggregate", ImmutableSet.of("command-cursor", "prettyable"))
             .put("explain", ImmutableSet.of("collection_explain"))
             .put("getPlanCache", ImmutableSet.of("planCache"))
             .put("initializeOrderedBulkOp", ImmutableSet.of("bulk"))
             .put("initializeUnorderedBulkOp", ImmutableSet.of("bulk"))
             .build())
        .put("query-cursor", ImmutableMap.builder()
             .put("_addSpecial", ImmutableSet.of("query-cursor", "prettyable"))
             .put("addOption", ImmutableSet.of("query-cursor", "prettyable"))
             .put("batchSize", ImmutableSet.of("query-cursor", "prettyable"))
             .put("collation", ImmutableSet.of("query-cursor", "prettyable"))
             .put("hint", ImmutableSet.of("query-cursor", "prettyable"))
             .put("limit", ImmutableSet.of("query-cursor", "prettyable"))
             .put("max", ImmutableSet.of("query-cursor", "prettyable"))
             .put("maxScan", ImmutableSet.of("query-cursor", "prettyable"))
             .put("maxTimeMS", ImmutableSet.of("query-cursor", "prettyable"))
             .put("min", ImmutableSet.of("query-cursor", "prettyable"))
             .put("noCursorTimeout", ImmutableSet.of("query-cursor", "prettyable"))
             .put("readConcern", ImmutableSet.of("query-cursor", "prettyable"))
             .put("readPref", ImmutableSet.of("query-cursor", "prettyable"))
             .put("returnKey", ImmutableSet.of("query-cursor", "prettyable"))
             .put("showDiskLoc", ImmutableSet.of("query-cursor", "prettyable"))
             .put("showRecordId", ImmutableSet.of("query-cursor", "prettyable"))
             .put("skip", ImmutableSet.of("query-cursor", "prettyable"))
             .put("snapshot", ImmutableSet.of("query-cursor", "prettyable"))
             .put("sort", ImmutableSet.of("query-cursor", "prettyable"))
             .put("pretty", ImmutableSet.of("query-cursor", "prettyable"))
             .put("tailable", ImmutableSet.of("query-cursor", "prettyable"))
             .put("allowPartialResults", ImmutableSet.of("query-cursor", "prettyable"))
             .put("allowDiskUse", ImmutableSet.of("query-cursor", "prettyable"))
             .build())
        .put("bulk", ImmutableMap.builder()
             .put("find", ImmutableSet.of("bulk_find"))
             .build())
        .put("bulk_find", ImmutableMap.builder()
             .put("upsert", ImmutableSet.of("bulk_find_upsert"))
             .build())
        .put("database", ImmutableMap.builder()
             .put("getMongo", ImmutableSet.of("connection"))
             .put("getSiblingDB", ImmutableSet.of("database"))
             .put("getSisterDB", ImmutableSet.of("database"))
             .put("getCollection", ImmutableSet.of("collection"))
             .build())
        .put("connection", ImmutableMap.builder()
             .put("getDB", ImmutableSet.of("database"))
             .build())
        .build();


  // Completion entries for the methods of the shell's db object, each with its documentation
  // and the versions and shells it applies to.
  public static final ImmutableList<CompletionEntry> methodDocs =
      ImmutableList.of(
          new CompletionEntry(
                  "aggregate",
                  "function",
                  "aggregate(pipeline, options?)",
                  "aggregate([{|}])",
                  buildDocument(
                      DocLinks.SHELL_METHODS.getBaseUrl() + "db.aggregate/",
                      DESCRIPTION,
                      "Runs a specified admin/diagnostic pipeline which does not require an underlying collection.",
                      DESCRIPTION,
                      "The pipeline parameter is an array of stages to execute. It must start with a compatible stage that does not require an underlying collection, such as $currentOp or $listLocalSessions.",
                      DESCRIPTION,
                      "The following example runs a pipeline with two stages. The first stage runs the $currentOp operation and the second stage filters the results of that operation.",
                      EXAMPLE,
                      "use admin\n"
                          + "db.aggregate([\n"
                          + "{ $currentOp : { allUsers: true, idleConnections: true } },\n"
                          + "{ $match : { shard: \"shard01\" } }\n"
                          + "])"))
              .since(ServerVersion.of(3, 6, 0), null),
          new CompletionEntry(
                  "cloneCollection",
                  "function",
                  "cloneCollection(from, collection, query?)",
                  buildDocument(
                      DocLinks.SHELL_METHODS.getBaseUrl() + "db.cloneCollection/",
                      DESCRIPTION,
                      "Removed in MongoDB 4.4",
                      DESCRIPTION,
                      "Copies data directly between MongoDB instances.",
                      DESCRIPTION,
                      "mongos does not support db.cloneCollection(). db.cloneCollection() cannot be used if the from server has authorization enabled.",
                      DESCRIPTION,
                      "This operation copies the profiles collection from the users database on the server at mongodb.example.net. The operation only copies documents that satisfy the query { 'active' : true }.",
                      EXAMPLE,
                      "db.cloneCollection('mongodb.example.net:27017', 'users.profile',\n"
                          + "                    { 'active' : true } )"))
              .onlyFor(new DatabaseProduct[] {DatabaseProduct.MONGO})
              .until(ServerVersion.of(4, 4, 0), null),
          new CompletionEntry(
                  "cloneDatabase",
                  "function",
                  "cloneDatabase(hostname)",
                  buildDocument(
                      DocLinks.SHELL_METHODS.getBaseUrl() + "db.cloneDatabase/",
                      DESCRIPTION,
                      "Copies a remote database to the current database. The command assumes that the remote database has the same name as the current database.",
                      DESCRIPTION,
                      "To clone a database named importdb on a host named hostname, issue the following:",
                      EXAMPLE,
                      "use importdb\n" + "db.cloneDatabase(\"hostname\")"))
              .onlyFor(new DatabaseProduct[] {DatabaseProduct.MONGO})
              .until(ServerVersion.of(4, 2, 0), null),
          new CompletionEntry(
              "commandHelp",
              "function",
              "commandHelp(command)",
              buildDocument(
                  DocLinks.SHELL_METHODS.getBaseUrl() + "db.commandHelp/",
                  DESCRIPTION,
                  "Displays help text for the specified database command.")),
          new CompletionEntry(
                  "copyDatabase",
                  "function",
                  "copyDatabase(fromdb, todb, fromhost?, username?, password?, mechanism?)",
                  buildDocument(
                      DocLinks.SHELL_METHODS.getBaseUrl() + "db.copyDatabase/",
                      DESCRIPTION,
                      "Copies a database either from one mongod instance to the current mongod instance or within the current mongod.",
                      DESCRIPTION,
                      "The following operation copies a database named records into a database named archive_records:",
                      EXAMPLE,
                      "db.copyDatabase('records', 'archive_records')"))
              .onlyFor(new DatabaseProduct[] {DatabaseProduct.MONGO})
              .until(ServerVersion.of(4, 2, 0), null),
          new CompletionEntry(
              "createCollection",
              "function",
              "createCollection(name, options?)",
              buildDocument(
                  DocLinks.SHELL_METHODS.getBaseUrl() + "db.createCollection/",
                  DESCRIPTION,
                  "Because MongoDB creates a collection implicitly when the collection is first referenced in a command, this method is used primarily for creating new collections that use specific options. For example, you use db.createCollection() to create a capped collection, or to create a new collection that uses document validation.",
                  DESCRIPTION,
                  "This command creates a collection named log with a maximum size of 5 megabytes and a maximum of 5000 documents.",
                  EXAMPLE,
                  "db.createCollection(\"log\", { capped : true, size : 5242880, max : 5000 } )",
                  DESCRIPTION,
                  "The following example creates a contacts collection with a validator that specifies that inserted or updated documents should match at least one of three following conditions:",
                  EXAMPLE,
                  "db.createCollection( \"contacts\",\n"
                      + "{  validator: { $or:\n"
                      + "    [\n"
                      + "      { phone: { $type: \"string\" } },\n"
                      + "      { email: { $regex: /@mongodb\\.com$/ } },\n"
                      + "      { status: { $in: [ \"Unknown\", \"Incomplete\" ] } }\n"
                      + "    ]\n"
                      + "  }\n"
                      + "})")),
          new CompletionEntry(
              "createView",
              "function",
              "createView(view, source, pipeline, options?)",
              buildDocument(
                  DocLinks.SHELL_METHODS.getBaseUrl() + "db.createView/",
                  DESCRIPTION,
                  "Creates a view as the result of the applying the specified aggregation pipeline to the source collection or view. Views act as read-only collections, and are computed on demand during read operations. MongoDB executes read operations on views as part of the underlying aggregation pipeline.",
                  DESCRIPTION,
                  "The following operation creates a managementRatings view with the _id, feedback.management, and department fields:",
                  EXAMPLE,
                  "db.createView(\n"
                      + "  \"managementRatings\",\n"
                      + "  \"survey\",\n"
                      + "  [ { $project: {\n"
                      + "    management: \"$feedback.management\",\n"
                      + "    department: 1  } } ]\n"
                      + ")")),
          new CompletionEntry(
              "currentOp",
              "function",
              "currentOp(operations?)",
              buildDocument(
                      DocLinks.SHELL_METHODS.getBaseUrl() + "db.currentOp/",
                      DESCRIPTION,
                      "Returns a document that contains information on in-progress operations for the database instance.",
                      DESCRIPTION,
                      "The following example returns information on all write operations that are waiting for a lock:",
                      EXAMPLE,
                      "db.currentOp({\n"
                          + "  \"waitingForLock\" : true,\n"
                          + "  $or: [\n"
                          + "    { \"op\" : { \"$in\" : [ \"insert\", \"update\", \"remove\" ] } },\n"
                          + "    { \"query.findandmodify\": { $exists: true } }\n"
                          + "  ]\n"
                          + "})",
                      DESCRIPTION,
                      "The following example returns information on all active operations for database db1 that have been running longer than 3 seconds:",
                      EXAMPLE,
                      "db.currentOp({\n"
                          + "  \"active\" : true,\n"
                          + "  \"secs_running\" : { \"$gt\" : 3 },\n"
                          + "  \"ns\" : /^db1\\./\n"
                          + "})"))
                  .since(null, ServerVersion.of(0, 2, 2)),
          new CompletionEntry(
                  "disableFreeMonitoring",
                  "function",
                  "disableFreeMonitoring()",
                  buildDocument(
                      DocLinks.SHELL_METHODS.getBaseUrl() + "db.disableFreeMonitoring/",
                      DESCRIPTION,
                      "Disables free Cloud monitoring.",
                      DESCRIPTION,
                      "To run db.disableFreeMonitoring(), you must have specified --enableFreeMonitoring command-line option or cloud.monitoring.free.state configuration file set to runtime.\n"
                          + "Otherwise, you can only enable or disable at startup."))
              .since(ServerVersion.of(4, 0, 0), ServerVersion.of(0, 2, 2)),
          new CompletionEntry(
              "dropDatabase",
              "function",
              "dropDatabase(writeConcern?)",
              buildDocument(
                  DocLinks.SHELL_METHODS.getBaseUrl() + "db.dropDatabase/",
                  DESCRIPTION,
                  "Removes the current database, deleting the associated data files.",
                  DESCRIPTION,
                  "WARNING\n"
                      + "  This command obtains a global write lock and will block other operations until it has completed.",
                  DESCRIPTION,
                  "The following example in the MongoDB Shell uses the use <database> operation to switch the current database to the temp database and then uses the db.dropDatabase() method to drops the temp database:",
                  EXAMPLE,
                  "use temp\n" + "db.dropDatabase()")),
          new CompletionEntry(
              "enableFreeMonitoring",
              "function",
              "enableFreeMonitoring()",
              buildDocument(
                      DocLinks.SHELL_METHODS.getBaseUrl() + "db.enableFreeMonitoring/",
                      DESCRIPTION,
                      "Enables free monitoring for standalones and replica sets and returns the free monitoring status.",
                      DESCRIPTION,
                      "To run db.enableFreeMonitoring(), you must have specified --enableFreeMonitoring command-line option or cloud.monitoring.free.state configuration file set to runtime.\n"
                          + "Otherwise, you can only enable or disable at startup."))
                  .since(ServerVersion.of(4, 0, 0), null),
          new CompletionEntry(
              "eval",
              "function",
              "eval(function, arguments?)",
              buildDocument(
                  DocLinks.SHELL_METHODS.getBaseUrl() + "db.eval/",
                  DESCRIPTION,
                  "Provides the ability to run JavaScript code on the MongoDB server.",
                  DESCRIPTION,
                  "The following is an example of the db.eval() method:",
                  EXAMPLE,
                  "db.eval( function(name, incAmount) {\n"
                      + "  var doc = db.myCollection.findOne( { name : name } );\n"
                      + "\n"
                      + "  doc = doc || { name : name , num : 0 , total : 0 , avg : 0 };\n"
                      + "\n"
                      + "   doc.num++;\n"
                      + "   doc.total += incAmount;\n"
                      + "   doc.avg = doc.total / doc.num;\n"
                      + "\n"
                      + "  db.myCollection.insert( doc );\n"
                      + "  return doc;\n"
                      + "}, \"eliot\", 5 );")),
      new CompletionEntry(
              "fsyncLock",
              "function",
              "fsyncLock()",
              buildDocument(
                  DocLinks.SHELL_METHODS.getBaseUrl() + "db.fsyncLock/",
                  DESCRIPTION,
                  "Forces the mongod to flush all pending write operations to disk and locks the entire mongod instance to prevent additional writes until the user releases the lock with the db.fsyncUnlock() command.",
                  DESCRIPTION,
                  "db.fsyncLock() is an administrative command.")),
      new CompletionEntry(
              "fsyncUnlock",
              "function",
              "fsyncUnlock()",
              buildDocument(
                  DocLinks.SHELL_METHODS.getBaseUrl() + "db.fsyncUnlock/",
                  DESCRIPTION,
                  "Unlocks a mongod instance to allow writes and reverses the operation of a db.fsyncLock() operation. Typically you will use db.fsyncUnlock() following a database backup operation.",
                  DESCRIPTION,
                  "db.fsyncUnlock() is an administrative operation.")),
      new CompletionEntry(
              "getCollection",
              "function",
              "getCollection(name)",
              buildDocument(
                  DocLinks.SHELL_METHODS.getBaseUrl() + "db.getCollection/",
                  DESCRIPTION,
                  "Returns a collection object that is functionally equivalent to using the db.<collectionName> syntax. The method is useful for a collection whose name might interact with the shell itself, such as names that begin with _ or that match a database shell method.",
                  DESCRIPTION,
                  "The following example uses db.getCollection() to access the auth collection and insert a document into it.",
                  EXAMPLE,
                  "var authColl = db.getCollection(\"auth\")\n"
                      + "\n"
                      + "authColl.insertOne({\n"
                      + "  usrName : \"John Doe\",\n"
                      + "  usrDept : \"Sales\",\n"
                      + "  usrTitle : \"Executive Account Manager\",\n"
                      + "  authLevel : 4,\n"
                      + "  authDept : [ \"Sales\", \"Customers\"]\n"
                      + "})")),
      new CompletionEntry(
              "getCollectionInfos",
              "function",
              "getCollectionInfos(filter?)",
              buildDocument(
                  DocLinks.SHELL_METHODS.getBaseUrl() + "db.getCollectionInfos/",
                  DESCRIPTION,
                  "Returns an array of documents with collection information, i.e. collection name and options, for the current database.",
                  DESCRIPTION,
                  "The following returns information for all collections in the example database:",
                  EXAMPLE,
                  "use example\n" + "db.getCollectionInfos()",
                  DESCRIPTION,
                  "To request collection information for a specific collection, specify the collection name when calling the method, as in the following:",
                  EXAMPLE,
                  "use example\n" + "db.getCollectionInfos( { name: \"restaurants\" } )")),
      new CompletionEntry(
              "getCollectionNames",
              "function",
              "getCollectionNames()",
              buildDocument(
                  DocLinks.SHELL_METHODS.getBaseUrl() + "db.getCollectionNames/",
                  DESCRIPTION,
                  "Returns an array containing the names of all collections in the current database.",
                  DESCRIPTION,
                  "The following returns the names of all collections in the records database:",
                  EXAMPLE,
                  "use records\n" + "db.getCollectionNames()")),
      new CompletionEntry(
              "getFreeMonitoringStatus",
              "function",
              "getFreeMonitoringStatus()",
              buildDocument(
                      DocLinks.SHELL_METHODS.getBaseUrl() + "db.getFreeMonitoringStatus/",
                      DESCRIPTION,
                      "Returns information on free monitoring status.",
                      DESCRIPTION,
                      "The following returns a document with information on free monitoring status",
                      EXAMPLE,
                      "db.getFreeMonitoringStatus()"))
                  .since(ServerVersion.of(4, 0, 0), null),
      new CompletionEntry(
              "getLastError",
              "function",
              "getLastError(w?, wtimeout?)",
              buildDocument(
                      DocLinks.SHELL_METHODS.getBaseUrl() + "db.getLastError/",
                      DESCRIPTION,
                      "Specifies the level of write concern for confirming the success of previous write operation issued over the same connection and returns the error string for that operation.",
                      DESCRIPTION,
                      "When using db.getLastError(), clients must issue the db.getLastError() on the same connection as the write operation they wish to confirm.",
                      DESCRIPTION,
                      "The following example issues a db.getLastError() operation that verifies that the preceding write operation, issued over the same connection, has propagated to at least two members of the replica set.",
                      EXAMPLE,
                      "db.getLastError(2)"))
                  .since(null, ServerVersion.of(0, 3, 1)),
      new CompletionEntry(
              "getLastErrorObj",
              "function",
              "getLastErrorObj(w?, wtimeout?)",
              buildDocument(
                      DocLinks.SHELL_METHODS.getBaseUrl() + "db.getLastErrorObj/",
                      DESCRIPTION,
                      "Specifies the level of write concern for confirming the success of previous write operation issued over the same connection and returns the document for that operation.",
                      DESCRIPTION,
                      "When using db.getLastErrorObj(), clients must issue the db.getLastErrorObj() on the same connection as the write operation they wish to confirm.",
                      DESCRIPTION,
                      "The following example issues a db.getLastErrorObj() operation that verifies that the preceding write operation, issued over the same connection, has propagated to at least two members of the replica set.",
                      EXAMPLE,
                      "db.getLastErrorObj(2)"))
                  .since(null, ServerVersion.of(0, 3, 1)),
      new CompletionEntry(
              "getLogComponents",
              "function",
              "getLogComponents()",
              buildDocument(
                  DocLinks.SHELL_METHODS.getBaseUrl() + "db.getLogComponents/",
                  DESCRIPTION,
                  "Returns the current verbosity settings. The verbosity settings determine the amount of Log Messages that MongoDB produces for each log message component.")),
      new CompletionEntry(
              "getMongo",
              "function",
              "getMongo()",
              buildDocument(
                  DocLinks.SHELL_METHODS.getBaseUrl() + "db.getMongo/",
                  DESCRIPTION,
                  "Returns the current database connection.")),
      new CompletionEntry(
              "getName",
              "function",
              "getName()",
              buildDocument(
                  DocLinks.SHELL_METHODS.getBaseUrl() + "db.getName/",
                  DESCRIPTION,
                  "Returns the current database name.")),
      new CompletionEntry(
              "getPrevError",
              "function",
              "getPrevError()",
              buildDocument(
                      DocLinks.SHELL_METHODS.getBaseUrl() + "db.getPrevError/",
                      DESCRIPTION,
                      "Removed in MongoDB 4.2",
                      DESCRIPTION,
                      "This output reports all errors since the last time the database received a resetError (also db.resetError()) command."))
                  .onlyFor(new DatabaseProduct[] {DatabaseProduct.MONGO})
                  .until(ServerVersion.of(4, 2, 0), null),
      new CompletionEntry(
              "getProfilingLevel",
              "function",
              "getProfilingLevel()",
              buildDocument(
                  DocLinks.SHELL_METHODS.getBaseUrl() + "db.getProfilingLevel/",
                  DESCRIPTION,
                  "This method provides a wrapper around the database command “profile” and returns the current profiling level.",
                  DESCRIPTION,
                  "Deprecated since version 1.8.4: Use db.getProfilingStatus() for related functionality.")),
      new CompletionEntry(
              "getProfilingStatus",
              "function",
              "getProfilingStatus()",
              buildDocument(
                  DocLinks.SHELL_METHODS.getBaseUrl() + "db.getProfilingStatus/",
                  DESCRIPTION,
                  "Returns the current profile level and slowOpThresholdMs setting.")),
      new CompletionEntry(
              "getReplicationInfo",
              "function",
              "getReplicationInfo()",
              buildDocument(
                      DocLinks.SHELL_METHODS.getBaseUrl() + "db.getReplicationInfo/",
                      DESCRIPTION,
                      "Returns a document with the status of the replica set, using data polled from the oplog. Use this output when diagnosing issues with replication."))
                  .since(null, ServerVersion.of(0, 5, 0)),
      new CompletionEntry(
              "getSiblingDB",
              "function",
              "getSiblingDB(database)",
              buildDocument(
                  DocLinks.SHELL_METHODS.getBaseUrl() + "db.getSiblingDB/",
                  DESCRIPTION,
                  "Used to return another database without modifying the db variable in the shell environment.",
                  DESCRIPTION,
                  "You can use db.getSiblingDB() as an alternative to the use <database> helper. This is particularly useful when writing scripts using the MongoDB Shell where the use helper is not available. Consider the following sequence of operations:",
                  EXAMPLE,
                  "db = db.getSiblingDB('users')\n" + "db.active.count()",
                  DESCRIPTION,
                  "This operation sets the db object to point to the database named users, and then returns a count of the collection named active. You can create multiple db objects, that refer to different databases, as in the following sequence of operations:",
                  EXAMPLE,
                  "users = db.getSiblingDB('users')\n"
                      + "records = db.getSiblingDB('records')\n"
                      + "\n"
                      + "users.active.count()\n"
                      + "users.active.findOne()\n"
                      + "\n"
                      + "records.requests.count()\n"
                      + "records.requests.findOne()")),
      new CompletionEntry(
              "hello",
              "function",
              "hello()",
              buildDocument(
                  DocLinks.SHELL_METHODS.getBaseUrl() + "db.hello/",
                  DESCRIPTION,
                  "Returns a document that describes the role of the mongod instance."))
          .since(ServerVersion.of(3, 6, 21), ServerVersion.of(0, 12, 1)),
      new CompletionEntry(
              "help",
              "function",
              "help()",
              buildDocument(
                  DocLinks.SHELL_METHODS.getBaseUrl() + "db.help/",
                  DESCRIPTION,
                  "Returns text output listing common methods on the db object.")),
      new CompletionEntry(
              "hostInfo",
              "function",
              "hostInfo()",
              buildDocument(
                  DocLinks.SHELL_METHODS.getBaseUrl() + "db.hostInfo/",
                  DESCRIPTION,
                  "Returns a document with information about the underlying system that the mongod or mongos runs on. Some of the returned fields are only included on some platforms.")),
      new CompletionEntry(
              "isMaster",
              "function",
              "isMaster()",
              buildDocument(
                      DocLinks.SHELL_METHODS.getBaseUrl() + "db.isMaster/",
                      DESCRIPTION,
                      "Returns a document that describes the role of the mongod instance.",
                      DESCRIPTION,
                      "If the mongod is a member of a replica set, then the ismaster and secondary fields report if the instance is the primary or if it is a secondary member of the replica set."))
                  .since(null, ServerVersion.of(0, 5, 0)),
      new CompletionEntry(
              "killOp",
              "function",
              "killOp(opid)",
              buildDocument(
                      DocLinks.SHELL_METHODS.getBaseUrl() + "db.killOp/",
                      DESCRIPTION,
                      "Terminates an operation as specified by the operation ID. To find operations and their corresponding IDs, see db.currentOp().",
                      DESCRIPTION,
                      "WARNING\n"
                          + "  Terminate running operations with extreme caution. Only use db.killOp() to terminate operations initiated by clients and do not terminate internal database operations."))
                  .since(null, ServerVersion.of(0, 2, 2)),
      new CompletionEntry(
              "listCommands",
              "function",
              "listCommands()",
              buildDocument(
                      DocLinks.SHELL_METHODS.getBaseUrl() + "db.listCommands/",
                      DESCRIPTION,
                      "Provides a list of all database commands."))
                  .since(null, ServerVersion.of(0, 2, 2)),
      new CompletionEntry(
              "loadServerScripts",
              "function",
              "loadServerScripts()",
              buildDocument(
                  DocLinks.SHELL_METHODS.getBaseUrl() + "db.loadServerScripts/",
                  DESCRIPTION,
                  "db.loadServerScripts() loads all scripts in the system.js collection for the current database into the MongoDB Shell session.",
                  DESCRIPTION,
                  "The documents in the system.js collection provide functions that your applications can use in any JavaScript context with MongoDB in this database. These contexts include $where clauses and mapReduce operations.")),
      new CompletionEntry(
              "logout",
              "function",
              "logout()",
              buildDocument(
                  DocLinks.SHELL_METHODS.getBaseUrl() + "db.logout/",
                  DESCRIPTION,
                  "Ends the current authentication session. This function has no effect if the current session is not authenticated.")),
      new CompletionEntry(
              "printCollectionStats",
              "function",
              "printCollectionStats()",
              buildDocument(
                  DocLinks.SHELL_METHODS.getBaseUrl() + "db.printCollectionStats/",
                  DESCRIPTION,
                  "Provides a wrapper around the db.collection.stats() method. Returns statistics from every collection separated by three hyphen characters.")),
      new CompletionEntry(
              "printReplicationInfo",
              "function",
              "printReplicationInfo()",
              buildDocument(
                      DocLinks.SHELL_METHODS.getBaseUrl() + "db.printReplicationInfo/",
                      DESCRIPTION,
                      "Prints a formatted report of the replica set member’s oplog."))
                  .since(null, ServerVersion.of(0, 5, 0)),
      new CompletionEntry(
              "printShardingStatus",
              "function",
              "printShardingStatus(verbose?)",
              buildDocument(
                      DocLinks.SHELL_METHODS.getBaseUrl() + "db.printShardingStatus/",
                      DESCRIPTION,
                      "Prints a formatted report of the sharding configuration and the information regarding existing chunks in a sharded cluster."))
                  .since(null, ServerVersion.of(0, 5, 0)),
      new CompletionEntry(
              "printSlaveReplicationInfo",
              "function",
              "printSlaveReplicationInfo()",
              buildDocument(
                      DocLinks.SHELL_METHODS.getBaseUrl() + "db.printSlaveReplicationInfo/",
                      DESCRIPTION,
                      "Returns a formatted report of the status of a replica set from the perspective of the secondary member of the set."))
                  .since(ServerVersion.of(0, 5, 0), null)
                  .until(ServerVersion.of(4, 4, 1), null)
                  .onlyFor(new DatabaseProduct[] {DatabaseProduct.MONGO}),
      new CompletionEntry(
              "printSecondaryReplicationInfo",
              "function",
              "printSecondaryReplicationInfo()",
              buildDocument(
                      DocLinks.SHELL_METHODS.getBaseUrl() + "db.printSecondaryReplicationInfo/",
                      DESCRIPTION,
                      "Prints a formatted report of the replica set status from the perspective of the secondary member of the set."))
                  .since(ServerVersion.of(4, 4, 1), null),
      new CompletionEntry(
              "repairDatabase",
              "function",
              "repairDatabase()",
              buildDocument(
                      DocLinks.SHELL_METHODS.getBaseUrl() + "db.repairDatabase/",
                      DESCRIPTION,
                      "Removed in MongoDB 4.2",
                      DESCRIPTION,
                      "db.repairDatabase() provides a wrapper around the database command repairDatabase, and has the same effect as the run-time option mongod --repair option, limited to only the current database."))
                  .onlyFor(new DatabaseProduct[] {DatabaseProduct.MONGO})
                  .until(ServerVersion.of(4, 2, 0), null),
      new CompletionEntry(
              "resetError",
              "function",
              "resetError()",
              buildDocument(
                      DocLinks.SHELL_METHODS.getBaseUrl() + "db.resetError/",
                      DESCRIPTION,
                      "Removed in MongoDB 5.0.",
                      DESCRIPTION,
                      "Resets the error message returned by db.getPrevError or getPrevError."))
                  .onlyFor(new DatabaseProduct[] {DatabaseProduct.MONGO})
                  .until(ServerVersion.of(5, 0, 0), null),
      new CompletionEntry(
          "runCommand",
          "function",
          "runCommand(command)",
          buildDocument(
              DocLinks.SHELL_METHODS.getBaseUrl() + "db.runCommand/",
              DESCRIPTION,
              "Provides a helper to run specified database commands. This is the preferred method to issue database commands, as it provides a consistent interface between the shell and drivers.")),
      new CompletionEntry(
              "serverBuildInfo",
              "function",
              "serverBuildInfo()",
              buildDocument(
                      DocLinks.SHELL_METHODS.getBaseUrl() + "db.serverBuildInfo/",
                      DESCRIPTION,
                      "Provides a wrapper around the buildInfo database command. buildInfo returns a document that contains an overview of parameters used to compile this mongod instance."))
                  .since(null, ServerVersion.of(0, 2, 2)),
      new CompletionEntry(
              "serverCmdLineOpts",
              "function",
              "serverCmdLineOpts()",
              buildDocument(
                  DocLinks.SHELL_METHODS.getBaseUrl() + "db.serverCmdLineOpts/",
                  DESCRIPTION,
                  "Returns a document that reports on the arguments and configuration options used to start the mongod or mongos instance.")),
      new CompletionEntry(
              "serverStatus",
              "function",
              "serverStatus(options?)",
              buildDocument(
                      DocLinks.SHELL_METHODS.getBaseUrl() + "db.serverStatus/",
                      DESCRIPTION,
                      "Returns a document that provides an overview of the database process’s state."))
                  .since(null, ServerVersion.of(0, 2, 2)),
      new CompletionEntry(
              "setLogLevel",
              "function",
              "setLogLevel(level, component?)",
              buildDocument(
                      DocLinks.SHELL_METHODS.getBaseUrl() + "db.setLogLevel/",
                      DESCRIPTION,
                      "Sets a single verbosity level for log messages.",
                      DESCRIPTION,
                      "Omit the <component> parameter to set the default verbosity for all components; i.e. the systemLog.verbosity setting. The operation sets the default verbosity to 1:",
                      EXAMPLE,
                      "db.setLogLevel(1)",
                      DESCRIPTION,
                      "Specify the <component> parameter to set the verbosity for the component. The following operation updates the systemLog.component.storage.journal.verbosity to 2:",
                      EXAMPLE,
                      "db.setLogLevel(2, \"storage.journal\" )"))
                  .since(null, ServerVersion.of(0, 2, 2)),
      new CompletionEntry(
              "setProfilingLevel",
              "function",
              "setProfilingLevel(level, slowms?)",
              buildDocument(
                  DocLinks.SHELL_METHODS.getBaseUrl() + "db.setProfilingLevel/",
                  DESCRIPTION,
                  "Modifies the current database profiler level used by the database profiling system to capture data about performance.")),
      new CompletionEntry(
              "shutdownServer",
              "function",
              "shutdownServer()",
              buildDocument(
                  DocLinks.SHELL_METHODS.getBaseUrl() + "db.shutdownServer/",
                  DESCRIPTION,
                  "Shuts down the current mongod or mongos process cleanly and safely.")),
      new CompletionEntry(
              "stats",
              "function",
              "stats(scale?)",
              buildDocument(
                  DocLinks.SHELL_METHODS.getBaseUrl() + "db.stats/",
                  DESCRIPTION,
                  "Returns statistics that reflect the use state of a single database.",
                  DESCRIPTION,
                  "The following example converts the returned values to kilobytes:",
                  EXAMPLE,
                  "db.stats(1024)")),
      new CompletionEntry(
              "version",
              "function",
              "version()",
              buildDocument(
                  DocLinks.SHELL_METHODS.getBaseUrl() + "db.version/",
                  DESCRIPTION,
                  "Returns the version of the mongod or mongos instance.")),
      new CompletionEntry(
              "upgradeCheck",
              "function",
              "upgradeCheck({ collection? }?)",
              buildDocument(
                  DocLinks.SHELL_METHODS.getBaseUrl() + "db.upgradeCheck/",
                  DESCRIPTION,
                  "Performs a preliminary check for upgrade preparedness to 2.6. The helper, available in the 2.6 MongoDB Shell, can run connected to either a 2.4 or a 2.6 server.",
                  DESCRIPTION,
                  "The following example connects to a secondary running on localhost and runs db.upgradeCheck() against the employees collection in the records database. Because the output from the method can be quite large, the example pipes the output to a file.",
                  EXAMPLE,
                  "./mongo --eval \"db.getMongo().setSlaveOk(); db.upgradeCheck( { collection: 'employees' } )\"  localhost/records | tee /tmp/upgradecheck.txt")),
      new CompletionEntry(
              "upgradeCheckAllDBs",
              "function",
              "upgradeCheckAllDBs()",
              buildDocument(
                  DocLinks.SHELL_METHODS.getBaseUrl() + "db.upgradeCheckAllDBs/",
                  DESCRIPTION,
                  "Performs a preliminary check for upgrade preparedness to 2.6. The helper, available in the 2.6 MongoDB Shell, can run connected to either a 2.4 or a 2.6 server in the admin database.",
                  DESCRIPTION,
                  "The following example connects to a secondary running on localhost and runs db.upgradeCheckAllDBs() against the admin database. Because the output from the method can be quite large, the example pipes the output to a file.",
                  EXAMPLE,
                  "./mongo --eval \"db.getMongo().setSlaveOk(); db.upgradeCheckAllDBs();\" localhost/admin | tee /tmp/upgradecheckalldbs.txt")),
      new CompletionEntry(
          "auth",
          "function",
          "auth(username, password)",
          buildDocument(
              DocLinks.SHELL_METHODS.getBaseUrl() + "db.auth/",
              DESCRIPTION,
              "Allows a user to authenticate to the database from within the shell.",
              DESCRIPTION,
              "The db.auth() method can accept either the username and password:",
              EXAMPLE,
              "db.auth( <username>, <password> )",
              DESCRIPTION,
              "a user document that contains the username and password, and optionally, the authentication mechanism and a digest password flag:",
              EXAMPLE,
              "db.auth({\n"
                  + "  user: <username>,\n"
                  + "  pwd: <password>,\n"
                  + "  mechanism: <authentication mechanism>,\n"
                  + "  digestPassword: <boolean>\n"
                  + "})")),
      new CompletionEntry(
          "createUser",
          "function",
          "createUser(user, writeConcern?)",
          buildDocument(
              DocLinks.SHELL_METHODS.getBaseUrl() + "db.createUser/",
              DESCRIPTION,
              "Creates a new user for the database where the method runs. db.createUser() returns a duplicate user error if the user already exists on the database.",
              DESCRIPTION,
              "The following operation creates accountUser in the products database and gives the user the readWrite and dbAdmin roles.",
              EXAMPLE,
              "use products\n"
                  + "db.createUser({\n"
                  + "  user: \"accountUser\",\n"
                  + "  pwd: \"password\",\n"
                  + "  roles: [ \"readWrite\", \"dbAdmin\" ],\n"
                  + "  authenticationRestrictions: [\n"
                  + "        {\n"
                  + "          clientSource: [\"<IP>\" | \"<CIDR range>\", ...],\n"
                  + "          serverAddress: [\"<IP>\", | \"<CIDR range>\", ...]\n"
                  + "        }],    // Optional, added in MongoDB 3.6\n"
                  + "  mechanisms: [ \"SCRAM-SHA-256\" ]    // Optional, added in MongoDB 4.0\n"
                  + "})",
              DESCRIPTION,
              "The following operation creates a user named appAdmin in the admin database and gives the user readWrite access to the config database, which lets the user change certain settings for sharded clusters, such as to the balancer setting.",
              EXAMPLE,
              "use admin\n"
                  + "db.createUser({\n"
                  + "  user: \"appAdmin\",\n"
                  + "  pwd: \"password\",\n"
                  + "  roles:\n"
                  + "    [\n"
                  + "      { role: \"readWrite\", db: \"config\" },\n"
                  + "      \"clusterAdmin\"\n"
                  + "    ],\n"
                  + "  authenticationRestrictions: [{\n"
                  + "        clientSource: [\"192.0.2.0\"],\n"
                  + "        serverAddress: [\"198.51.100.0\"]\n"
                  + "     }],    // Optional, added in MongoDB 3.6\n"
                  + "  mechanisms: [ \"SCRAM-SHA-256\" ]    // Optional, added in MongoDB 4.0\n"
                  + "})")),
      new CompletionEntry(
          "updateUser",
          "function",
          "updateUser(username, update, writeConcern?)",
          buildDocument(
              DocLinks.SHELL_METHODS.getBaseUrl() + "db.updateUser/",
              DESCRIPTION,
              "Updates the user’s profile on the database on which you run the method. An update to a field completely replaces the previous field’s values. This includes updates to the user’s roles array.",
              DESCRIPTION,
              "The following db.updateUser() method completely replaces the user’s customData and roles data:",
              EXAMPLE,
              "use products\n"
                  + "db.updateUser( \"appClient01\", {\n"
                  + "  customData : { employeeId : \"0x3039\" },\n"
                  + "  roles : [\n"
                  + "    { role : \"read\", db : \"assets\"  }\n"
                  + "  ],\n"
                  + "  authenticationRestrictions: [ {\n"
                  + "        clientSource: [\"192.0.2.0\"],\n"
                  + "        serverAddress: [\"198.51.100.0\"]\n"
                  + "     }],    // Optional,  in version 3.6\n"
                  + "  mechanisms: [ \"SCRAM-SHA-256\" ]    // Optional, added in MongoDB 4.0\n"
                  + "})")),
      new CompletionEntry(
          "changeUserPassword",
          "function",
          "changeUserPassword(username, password, mechanism?, digestPassword?)",
          buildDocument(
              DocLinks.SHELL_METHODS.getBaseUrl() + "db.changeUserPassword/",
              DESCRIPTION,
              "Updates a user’s password. Run the method in the database where the user is defined, i.e. the database you created the user.",
              DESCRIPTION,
              "The following operation changes the password of the user named accountUser in the products database to SOh3TbYhx8ypJPxmt1oOfL:",
              EXAMPLE,
              "use products\n"
                  + "db.changeUserPassword(\n"
                  + "  \"accountUser\", \"SOh3TbYhx8ypJPxmt1oOfL\"\n"
                  + ")")),
      new CompletionEntry(
          "removeUser",
          "function",
          "removeUser(username)",
          buildDocument(
              DocLinks.SHELL_METHODS.getBaseUrl() + "db.removeUser/",
              DESCRIPTION,
              "Removes the specified username from the database.",
              DESCRIPTION,
              "Deprecated since version 2.6: Use db.dropUser() instead of db.removeUser()")),
      new CompletionEntry(
          "dropAllUsers",
          "function",
          "dropAllUsers(writeConcern?)",
          buildDocument(
              DocLinks.SHELL_METHODS.getBaseUrl() + "db.dropAllUsers/",
              DESCRIPTION,
              "Removes all users from the current database.",
              DESCRIPTION,
              "The following db.dropAllUsers() operation drops every user from the products database.",
              EXAMPLE,
              "use products\n" + "db.dropAllUsers( {w: \"majority\", wtimeout: 5000} )")),
      new CompletionEntry(
          "dropUser",
          "function",
          "dropUser(username, writeConcern?)",
          buildDocument(
              DocLinks.SHELL_METHODS.getBaseUrl() + "db.dropUser/",
              DESCRIPTION,
              "Removes the user from the current database.",
              DESCRIPTION,
              "The following db.dropUser() operation drops the reportUser1 user on the products database.",
              EXAMPLE,
              "use products\n" + "db.dropUser(\"reportUser1\", {w: \"majority\", wtimeout: 5000})")),
      new CompletionEntry(
          "grantRolesToUser",
          "function",
          "grantRolesToUser(username, roles, writeConcern?)",
          buildDocument(
              DocLinks.SHELL_METHODS.getBaseUrl() + "db.grantRolesToUser/",
              DESCRIPTION,
              "Grants additional roles to a user.",
              DESCRIPTION,
              "The following grantRolesToUser() operation gives accountUser01 the readWrite role on the products database and the read role on the stock database.",
              EXAMPLE,
              "use products\n"
                  + "db.grantRolesToUser(\n"
                  + "  \"accountUser01\",\n"
                  + "  [ \"readWrite\" , { role: \"read\", db: \"stock\" } ],\n"
                  + "  { w: \"majority\" , wtimeout: 4000 }\n"
                  + ")")),
      new CompletionEntry(
          "revokeRolesFromUser",
          "function",
          "revokeRolesFromUser(user, roles, writeConcern?)",
          buildDocument(
              DocLinks.SHELL_METHODS.getBaseUrl() + "db.revokeRolesFromUser/",
              DESCRIPTION,
              "Removes a one or more roles from a user on the current database.",
              DESCRIPTION,
              "The following db.revokeRolesFromUser() method removes the two of the user’s roles: the read role on the stock database and the readWrite role on the products database, which is also the database on which the method runs:",
              EXAMPLE,
              "use products\n"
                  + "db.revokeRolesFromUser( \"accountUser01\",\n"
                  + "  [ { role: \"read\", db: \"stock\" }, \"readWrite\" ],\n"
                  + "  { w: \"majority\" }\n"
                  + ")")),
      new CompletionEntry(
          "getUser",
          "function",
          "getUser(username, { showPrivileges?, showCredentials? }?)",
          buildDocument(
              DocLinks.SHELL_METHODS.getBaseUrl() + "db.getUser/",
              DESCRIPTION,
              "Returns user information for a specified user. Run this method on the user’s database. The user must exist on the database on which the method runs.",
              DESCRIPTION,
              "The following sequence of operations returns information about the appClient user on the accounts database:",
              EXAMPLE,
              "use accounts\n" + "db.getUser(\"appClient\")")),
      new CompletionEntry(
          "getUsers",
          "function",
          "getUsers(options?)",
          buildDocument(
              DocLinks.SHELL_METHODS.getBaseUrl() + "db.getUsers/",
              DESCRIPTION,
              "Returns information for all the users in the database.",
              DESCRIPTION,
              "The \n"
                  + " db.getUsers() method can take the following options:",
              DESCRIPTION,
              "db.getUsers( {\n"
                  + "   showCredentials: <Boolean>,    // Optional\n"
                  + "   showCustomData: <Boolean>,    // Optional, added in MongoDB 5.2\n"
                  + "   filter: <document>    // Optional, added in MongoDB 4.0\n"
                  + "} )")),
      new CompletionEntry(
          "createRole",
          "function",
          "createRole(role, writeConcern?)",
          buildDocument(
              DocLinks.SHELL_METHODS.getBaseUrl() + "db.createRole/",
              DESCRIPTION,
              "Creates a role in a database. You can specify privileges for the role by explicitly listing the privileges or by having the role inherit privileges from other roles or both. The role applies to the database on which you run the method.",
              DESCRIPTION,
              "The following db.createRole() method creates the myClusterwideAdmin role on the admin database:",
              EXAMPLE,
              "use admin\n"
                  + "db.createRole(\n"
                  + "  {\n"
                  + "    role: \"myClusterwideAdmin\",\n"
                  + "    privileges: [\n"
                  + "      { resource: { cluster: true }, actions: [ \"addShard\" ] },\n"
                  + "      { resource: { db: \"config\", collection: \"\" }, actions: [ \"find\", \"update\", \"insert\", \"remove\" ] },\n"
                  + "      { resource: { db: \"users\", collection: \"usersCollection\" }, actions: [ \"update\", \"insert\", \"remove\" ] },\n"
                  + "      { resource: { db: \"\", collection: \"\" }, actions: [ \"find\" ] }\n"
                  + "    ],\n"
                  + "    roles: [\n"
                  + "      { role: \"read\", db: \"admin\" }\n"
                  + "    ],\n"
                  + "  authenticationRestrictions: [ {\n"
                  + "        clientSource: [\"192.0.2.0\"],\n"
                  + "        serverAddress: [\"198.51.100.0\"]\n"
                  + "     }],    // Optional, added in MongoDB 3.6\n"
                  + "  },\n"
                  + "  { w: \"majority\" , wtimeout: 5000 }\n"
                  + ")")),
      new CompletionEntry(
          "updateRole",
          "function",
          "updateRole(rolename, update, writeConcern?)",
          buildDocument(
              DocLinks.SHELL_METHODS.getBaseUrl() + "db.updateRole/",
              DESCRIPTION,
              "Updates a user-defined role. The db.updateRole() method must run on the role’s database.",
              DESCRIPTION,
              "The following db.updateRole() method replaces the privileges and the roles for the inventoryControl role that exists in the products database. The method runs on the database that contains inventoryControl:",
              EXAMPLE,
              "use products\n"
                  + "db.updateRole(\n"
                  + "  \"inventoryControl\",\n"
                  + "  {\n"
                  + "    privileges:\n"
                  + "      [\n"
                  + "        {\n"
                  + "          resource: { db:\"products\", collection:\"clothing\" },\n"
                  + "          actions: [ \"update\", \"createCollection\", \"createIndex\"]\n"
                  + "        }\n"
                  + "      ],\n"
                  + "    roles:\n"
                  + "      [\n"
                  + "        {\n"
                  + "          role: \"read\",\n"
                  + "          db: \"products\"\n"
                  + "        }\n"
                  + "      ],\n"
                  + "  authenticationRestrictions: [ {\n"
                  + "        clientSource: [\"192.0.2.0\"],\n"
                  + "        serverAddress: [\"198.51.100.0\"]\n"
                  + "     }],    // Optional, added in MongoDB 3.6\n"
                  + "  },\n"
                  + "  { w:\"majority\" }\n"
                  + ")")),
      new CompletionEntry(
          "dropRole",
          "function",
          "dropRole(rolename, writeConcern?)",
          buildDocument(
              DocLinks.SHELL_METHODS.getBaseUrl() + "db.dropRole/",
              DESCRIPTION,
              "Deletes a user-defined role from the database on which you run the method.",
              DESCRIPTION,
              "The following operations remove the readPrices role from the products database:",
              EXAMPLE,
              "use products\n" + "db.dropRole( \"readPrices\", { w: \"majority\" } )")),
      new CompletionEntry(
          "dropAllRoles",
          "function",
          "dropAllRoles(writeConcern?)",
          buildDocument(
              DocLinks.SHELL_METHODS.getBaseUrl() + "db.dropAllRoles/",
              DESCRIPTION,
              "Deletes all user-defined roles on the database where you run the method.",
              DESCRIPTION,
              "The following operations drop all user-defined roles from the products database and uses a write concern of majority.",
              EXAMPLE,
              "use products\n" + "db.dropAllRoles( { w: \"majority\" } )")),
      new CompletionEntry(
          "grantPrivilegesToRole",
          "function",
          "grantPrivilegesToRole(rolename, privileges, writeConcern?)",
          buildDocument(
              DocLinks.SHELL_METHODS.getBaseUrl() + "db.grantPrivilegesToRole/",
              DESCRIPTION,
              "Grants additional privileges to a user-defined role.",
              DESCRIPTION,
              "The following db.grantPrivilegesToRole() operation grants two additional privileges to the role inventoryCntrl01, which exists on the products database. The operation is run on that database:",
              EXAMPLE,
              "use products\n"
                  + "db.grantPrivilegesToRole(\n"
                  + "  \"inventoryCntrl01\",\n"
                  + "  [\n"
                  + "    {\n"
                  + "      resource: { db: \"products\", collection: \"\" },\n"
                  + "      actions: [ \"insert\" ]\n"
                  + "    },\n"
                  + "    {\n"
                  + "      resource: { db: \"products\", collection: \"system.js\" },\n"
                  + "      actions: [ \"find\" ]\n"
                  + "    }\n"
                  + "  ],\n"
                  + "  { w: \"majority\" }\n"
                  + ")")),
      new CompletionEntry(
          "revokePrivilegesFromRole",
          "function",
          "revokePrivilegesFromRole(rolename, privileges, writeConcern?)",
          buildDocument(
              DocLinks.SHELL_METHODS.getBaseUrl() + "db.revokePrivilegesFromRole/",
              DESCRIPTION,
              "Removes the specified privileges from the user-defined role on the database where the method runs.",
              DESCRIPTION,
              "The following operation removes multiple privileges from the associates role:",
              EXAMPLE,
              "db.revokePrivilegesFromRole(\n"
                  + "  \"associate\",\n"
                  + "  [\n"
                  + "    {\n"
                  + "       resource: { db: \"products\", collection: \"\" },\n"
                  + "       actions: [ \"createCollection\", \"createIndex\", \"find\" ]\n"
                  + "    },\n"
                  + "    {\n"
                  + "      resource: { db: \"products\", collection: \"orders\" },\n"
                  + "      actions: [ \"insert\" ]\n"
                  + "    }\n"
                  + "  ],\n"
                  + "  { w: \"majority\" }\n"
                  + ")")),
      new CompletionEntry(
          "grantRolesToRole",
          "function",
          "grantRolesToRole(rolename, roles, writeConcern?)",
          buildDocument(
              DocLinks.SHELL_METHODS.getBaseUrl() + "db.grantRolesToRole/",
              DESCRIPTION,
              "Grants roles to a user-defined role.",
              DESCRIPTION,
              "The following grantRolesToRole() operation updates the productsReaderWriter role in the products database to inherit the privileges of productsReader role:",
              EXAMPLE,
              "use products\n"
                  + "db.grantRolesToRole(\n"
                  + "  \"productsReaderWriter\",\n"
                  + "  [ \"productsReader\" ],\n"
                  + "  { w: \"majority\" , wtimeout: 5000 }\n"
                  + ")")),
      new CompletionEntry(
          "revokeRolesFromRole",
          "function",
          "revokeRolesFromRole(rolename, roles, writeConcern?)",
          buildDocument(
              DocLinks.SHELL_METHODS.getBaseUrl() + "db.revokeRolesFromRole/",
              DESCRIPTION,
              "Removes the specified inherited roles from a role.",
              DESCRIPTION,
              "The following db.revokeRolesFromRole() operation on the emea database removes two roles from the purchaseAgents role:",
              EXAMPLE,
              "use emea\n"
                  + "db.revokeRolesFromRole( \n"
                  + "  \"purchaseAgents\",\n"
                  + "  [\n"
                  + "    \"writeOrdersCollection\",\n"
                  + "    \"readOrdersCollection\"\n"
                  + "  ],\n"
                  + "  { w: \"majority\" , wtimeout: 5000 }\n"
                  + ")")),
      new CompletionEntry(
          "getRole",
          "function",
          "getRole(rolename, { showPrivileges?, showBuiltinRoles? }?)",
          buildDocument(
              DocLinks.SHELL_METHODS.getBaseUrl() + "db.getRole/",
              DESCRIPTION,
              "Returns the roles from which this role inherits privileges. Optionally, the method can also return all the role’s privileges.",
              DESCRIPTION,
              "The following operation returns role inheritance information for the role associate defined on the products database:",
              EXAMPLE,
              "use products\n" + "db.getRole( \"associate\" )",
              DESCRIPTION,
              "The following operation returns role inheritance information and privileges for the role associate defined on the products database:",
              EXAMPLE,
              "use products\n" + "db.getRole( \"associate\", { showPrivileges: true } )")),
      new CompletionEntry(
          "getRoles",
          "function",
          "getRoles({ rolesInfo?, showPrivileges?, showBuiltinRoles? }?)",
          buildDocument(
              DocLinks.SHELL_METHODS.getBaseUrl() + "db.getRoles/",
              DESCRIPTION,
              "Returns information for all the roles in the database on which the command runs.",
              DESCRIPTION,
              "The following operations return documents for all the roles on the products database, including role privileges and built-in roles:",
              EXAMPLE,
              "db.getRoles({\n" + "  rolesInfo: 1,\n" + "  showPrivileges:true,\n" + "  showBuiltinRoles: true\n" + "})")),
      new CompletionEntry("addUser", "function", "addUser(document)"),
      new CompletionEntry("adminCommand", "function", "adminCommand(command)"),
      new CompletionEntry("currentOP", "function", "currentOP(operations?)"),
      new CompletionEntry("dbEval", "function", "dbEval(function, arguments?)"),
      new CompletionEntry("forceError", "function", "forceError()"),
      new CompletionEntry("getLastErrorCmd", "function", "getLastErrorCmd()"),
      new CompletionEntry("getSisterDB", "function", "getSisterDB(database)"),
      new CompletionEntry("getSlaveOk", "function", "getSlaveOk()"),
      new CompletionEntry("getWriteConcern", "function", "getWriteConcern()")
          .onlyFor(new DatabaseProduct[] {DatabaseProduct.MONGO}),
      new CompletionEntry("group", "function", "group(parameters)"),
      new CompletionEntry("groupcmd", "function", "groupcmd(parameters)"),
      new CompletionEntry("groupeval", "function", "groupeval(parameters)"),
      new CompletionEntry("killOP", "function", "killOP(opid)"),
      new CompletionEntry("serverBits", "function", "serverBits()"),
      new CompletionEntry("setSlaveOk", "function", "setSlaveOk(ok?)"),
      new CompletionEntry("setWriteConcern", "function", "setWriteConcern(writeConcern)")
          .onlyFor(new DatabaseProduct[] {DatabaseProduct.MONGO}),
      new CompletionEntry("tojson", "function", "tojson()"),
      new CompletionEntry("toString", "function", "toString()"),
      new CompletionEntry("unsetWriteConcern", "function", "unsetWriteConcern()"),
      new CompletionEntry(
          "watch",
          "function",
          "watch(pipeline?, options?)",
          buildDocument(
              DocLinks.SHELL_METHODS.getBaseUrl() + "db.watch/",
              DESCRIPTION,
              "For replica sets and sharded clusters only.\nOpens a change stream cursor for a database to report on all its non-system collections.")));

    // Completion entries of the shell, keyed by the scope they are offered in.
    public static final ImmutableMap commandsByScope = ImmutableMap.<String, ImmutableList<CompletionEntry>>builder()
        .put
        (
            "root",
            ImmutableList.<CompletionEntry>of
            (
                new CompletionEntry("rs", "object", ""),
                new CompletionEntry("sh", "object", ""),
                new CompletionEntry("db", "database", ""),
                new CompletionEntry("connect", "function", "connect(url, user?, password?)"),
                new CompletionEntry("cat", "function", "cat(filename)"),
                new CompletionEntry("version", "function", "version()"),
                new CompletionEntry("cd", "function", "cd(path)"),
                new CompletionEntry("sleep", "function", "sleep(timeout)"),
                new CompletionEntry("copyDbpath", "function", "copyDbpath()"),
                new CompletionEntry("resetDbpath", "function", "resetDbpath()"),
                new CompletionEntry("fuzzFile", "function", "fuzzFile(filename)"),
                new CompletionEntry("getHostName", "function", "getHostName()"),
                new CompletionEntry("getMemInfo", "function", "getMemInfo()"),
                new CompletionEntry("hostname", "function", "hostname()"),
                new CompletionEntry("_isWindows", "function", "_isWindows()"),
                new CompletionEntry("listFiles", "function", "listFiles()"),
                new CompletionEntry("load", "function", "load(filename)").versions(null, ServerVersion.of(0, 9, 0)),
                new CompletionEntry("ls", "function", "ls()"),
                new CompletionEntry("md5sumFile", "function", "md5sumFile(filename)"),
                new CompletionEntry("mkdir", "function", "mkdir(path)"),
                new CompletionEntry("pwd", "function", "pwd()"),
                new CompletionEntry("quit", "function", "quit()"),
                new CompletionEntry("_rand", "function", "_rand()"),
                new CompletionEntry("removeFile", "function", "removeFile(filename)"),
                new CompletionEntry("setVerboseShell", "function", "setVerboseShell(isVerbose?)"),
                new CompletionEntry("_srand", "function", "_srand()"),
                new CompletionEntry("print", "function", "print(text)")
            )
        )
        .put
        (
            "root.db",
            methodDocs
        )
        .put
        (
            "collection_explain",
            ImmutableList.<CompletionEntry>of
            (
                new CompletionEntry("aggregate", "function", "aggregate(pipeline, options?)", "aggregate([{|}])"),
                new CompletionEntry("count", "function", "count(query?, options?)").versions(null, ServerVersion.of(0, 7, 7)),
                new CompletionEntry("distinct", "function", "distinct(field, query?)").versions(null, ServerVersion.of(0, 7, 7)),
                new CompletionEntry("find", "function", "find(criteria?, projection?)", "find({|})"),
                new CompletionEntry("findAndModify", "function", "findAndModify(document)", "findAndModify({|})").versions(null, ServerVersion.of(0, 7, 7)),
                new CompletionEntry("group", "function", "group({ key, reduce, initial, keyf?, cond?, finalize? })"),
                new CompletionEntry("remove", "function", "remove(query, justOne?, writeConcern?)").versions(null, ServerVersion.of(0, 7, 7)),
                new CompletionEntry("update", "function", "update(query, update, options?)").versions(null, ServerVersion.of(0, 7, 7))
            )
        )
        .put
        (
            "collection",
            ImmutableList.<CompletionEntry>of
            (
                new CompletionEntry("help", "function", "help()", buildDocument(DocLinks.shellDocs.baseUrl(), DocElementType.DESCRIPTION, "Show help on collection methods.", DocElementType.DESCRIPTION, "The <collection> can be the name of an existing collection or a non-existing collection.")),
                new CompletionEntry("aggregate", "function", "aggregate(pipeline, options?)", "aggregate([{|}])", buildDocument(DocLinks.shellDocs.baseUrl() + "db.collection.aggregate/", DocElementType.DESCRIPTION, "Calculates aggregate values for the data in a collection.", DocElementType.DESCRIPTION, "The following aggregation operation selects documents with status equal to \"A\", groups the matching documents by the cust_id field and calculates the total for each cust_id field from the sum of the amount field, and sorts the results by the total field in descending order:", DocElementType.EXAMPLE, "db.orders.aggregate([\n  { $match: { status: \"A\" } },\n  { $group: {\n    _id: \"$cust_id\",\n    total: { $sum: \"$amount\" }\n  } },\n  { $sort: { total: -1 } }\n])")),
                new CompletionEntry("bulkWrite", "function", "bulkWrite(operations, { writeConcern? , ordered? }?)", buildDocument(DocLinks.shellDocs.baseUrl() + "db.collection.bulkWrite/", DocElementType.DESCRIPTION, "Performs multiple write operations with controls for order of execution.", DocElementType.DESCRIPTION, "bulkWrite() has the following syntax:", DocElementType.EXAMPLE, "db.collection.bulkWrite(\n  [ <operation 1>, <operation 2>, ... ],\n  {\n    writeConcern : <document>,\n    ordered : <boolean>\n  }\n)", DocElementType.DESCRIPTION, "The following code represents an unordered bulkWrite() with six operations:", DocElementType.EXAMPLE, "db.collection.bulkWrite(\n  [\n    { insertOne : <document> },\n    { updateOne : <document> },\n    { updateMany : <document> },\n    { replaceOne : <document> },\n    { deleteOne : <document> },\n    { deleteMany : <document> }\n  ],\n  { ordered : false }\n)")),
                new CompletionEntry("count", "function", "count(query?, options?)", buildDocument(DocLinks.shellDocs.baseUrl() + "db.collection.count/", DocElementType.DESCRIPTION, "Returns the count of documents that would match a find() query. The db.collection.count() method does not perform the find() operation but instead counts and returns the number of results that match a query.", DocElementType.DESCRIPTION, "To count the number of all documents in the orders collection, use the following operation:", DocElementType.EXAMPLE, "db.orders.count()", DocElementType.DESCRIPTION, "Count the number of the documents in the orders collection with the field ord_dt greater than new Date('01/01/2012'):", DocElementType.EXAMPLE, "db.orders.count({\n  ord_dt: { $gt: new Date('01/01/2012') }\n})")),
                new CompletionEntry("countDocuments", "function", "countDocuments(query?, options?)", buildDocument(DocLinks.shellDocs.baseUrl() + "db.collection.countDocuments/", DocElementType.DESCRIPTION, "Returns the count of documents that match the query for a collection or view.", DocElementType.DESCRIPTION, "Unlike db.collection.count(), db.collection.countDocuments() does not use the metadata \nto return the count. Instead, it performs an aggregation of the document to return an accurate count.", DocElementType.DESCRIPTION, "The following operation counts the number of the documents in the orders collection with the field ord_dt greater than new Date('01/01/2012') with the limit of 100:", DocElementType.EXAMPLE, "db.orders.countDocuments(\n  { ord_dt: { $gt: new Date('01/01/2012') } },\n  { limit: 100 }\n)")),
                new CompletionEntry("estimatedDocumentCount", "function", "estimatedDocumentCount(options?)", buildDocument(DocLinks.shellDocs.baseUrl() + "db.collection.estimatedDocumentCount/", DocElementType.DESCRIPTION, "Returns the count of all documents in a collection or view.", DocElementType.DESCRIPTION, "db.collection.estimatedDocumentCount() does not take a query filter\nand instead uses metadata to return the count for a collection.", DocElementType.DESCRIPTION, "The following example uses \ndb.collection.estimatedDocumentCount()\n to retrieve the count of all documents in the orders collection:", DocElementType.EXAMPLE, "db.orders.estimatedDocumentCount({})")),
                new CompletionEntry("copyTo", "function", "copyTo(newCollection)", buildDocument(DocLinks.shellDocs.baseUrl() + "db.collection.copyTo/", DocElementType.DESCRIPTION, "Copies all documents from collection into newCollection using server-side JavaScript. If newCollection does not exist, MongoDB creates it.", DocElementType.DESCRIPTION, "The following operation copies all documents from the source collection into the target collection.", DocElementType.EXAMPLE, "db.source.copyTo(target)")),
                new CompletionEntry("createIndex", "function", "createIndex(keys, options?, commitQuorum?)", buildDocument(DocLinks.shellDocs.baseUrl() + "db.collection.createIndex/", DocElementType.DESCRIPTION, "Creates indexes on collections.", DocElementType.DESCRIPTION, "The following example creates an ascending index on the field orderDate.", DocElementType.EXAMPLE, "db.collection.createIndex( { orderDate: 1 } )", DocElementType.DESCRIPTION, "The following example creates a compound index on the orderDate field (in ascending order) and the zipcode field (in descending order).", DocElementType.EXAMPLE, "db.collection.createIndex(\n  { orderDate: 1, zipcode: -1 },\n  { },\n  \"majority\"    // commitQuorum parameter is added in MongoDB 4.4\n)")),
                new CompletionEntry("createIndexes", "function", "createIndexes([ keyPatterns ], options?, commitQuorum?)", buildDocument(DocLinks.shellDocs.baseUrl() + "db.collection.createIndexes/", DocElementType.DESCRIPTION, "Creates one or more indexes on a collection.", DocElementType.DESCRIPTION, "The following example creates an ascending index on the field orderDate.", DocElementType.EXAMPLE, "db.collection.createIndex( { orderDate: 1 } )", DocElementType.DESCRIPTION, "The following example creates two indexes on the restaurants collection: an ascending index on the borough field and a 2dsphere index on the location field.", DocElementType.EXAMPLE, "db.restaurants.createIndexes(\n  [\n    {\"borough\": 1},\n    {\"location\": \"2dsphere\"}\n  ],\n  { },\n  \"majority\"    // commitQuorum parameter is added in MongoDB 4.4. It is supported in mongosh since v1.2.3\n)")),
                new CompletionEntry("dataSize", "function", "dataSize()", buildDocument(DocLinks.shellDocs.baseUrl() + "db.collection.dataSize/", DocElementType.DESCRIPTION, "The size of the collection. This method provides a wrapper around the size output of the collStats (i.e. db.collection.stats()) command.")),
                new CompletionEntry("deleteOne", "function", "deleteOne(filter, { writeConcern?, collation? }?)", buildDocument(DocLinks.shellDocs.baseUrl() + "db.collection.deleteOne/", DocElementType.DESCRIPTION, "Removes a single document from a collection.", DocElementType.DESCRIPTION, "The following operation deletes the order with _id: ObjectId(\"563237a41a4d68582c2509da\"):", DocElementType.EXAMPLE, "try {\n  db.orders.deleteOne({\n    \"_id\" : ObjectId(\"563237a41a4d68582c2509da\")\n  });\n} catch (e) {\n  print(e);\n}", DocElementType.DESCRIPTION, "The following operation deletes the first document with expiryts greater than ISODate(\"2015-11-01T12:40:15Z\"):", DocElementType.EXAMPLE, "try {\n  db.orders.deleteOne({\n    \"expiryts\" : {\n      $lt: ISODate(\"2015-11-01T12:40:15Z\")\n    }\n  });\n} catch (e) {\n  print(e);\n}")),
                new CompletionEntry("deleteMany", "function", "deleteMany(filter, { writeConcern?, collation? }? )", buildDocument(DocLinks.shellDocs.baseUrl() + "db.collection.deleteMany/", DocElementType.DESCRIPTION, "Removes all documents that match the filter from a collection.", DocElementType.DESCRIPTION, "The following operation deletes all documents where client : \"Crude Traders Inc.\":", DocElementType.EXAMPLE, "try {\n  db.orders.deleteMany({\n    \"client\" : \"Crude Traders Inc.\"\n  });\n} catch (e) {\n  print (e);\n}", DocElementType.DESCRIPTION, "The following operation deletes all documents where stock : \"Brent Crude Futures\" and limit is greater than 48.88:", DocElementType.EXAMPLE, "try {\n  db.orders.deleteMany({\n    \"stock\" : \"Brent Crude Futures\",\n    \"limit\" : { $gt : 48.88 }\n  });\n} catch (e) {\n  print (e);\n}")),
                new CompletionEntry("distinct", "function", "distinct(field, { collation? }? )", buildDocument(DocLinks.shellDocs.baseUrl() + "db.collection.distinct/", DocElementType.DESCRIPTION, "Finds the distinct values for a specified field across a single collection and returns the results in an array.", DocElementType.DESCRIPTION, "The following example returns the distinct values for the field dept from all documents in the inventory collection:", DocElementType.EXAMPLE, "db.inventory.distinct( \"dept\" )", DocElementType.DESCRIPTION, "The following example returns the distinct values for the field sku, embedded in the item field, from the documents whose dept is equal to \"A\":", DocElementType.EXAMPLE, "db.inventory.distinct( \"item.sku\", { dept: \"A\" } )")),
                new CompletionEntry("drop", "function", "drop()", buildDocument(DocLinks.shellDocs.baseUrl() + "db.collection.drop/", DocElementType.DESCRIPTION, "Removes a collection from the database. The method also removes any indexes associated with the dropped collection.", DocElementType.DESCRIPTION, "db.collection.drop() has the form:", DocElementType.EXAMPLE, "db.collection.drop()", DocElementType.DESCRIPTION, "The following operation drops the students collection in the current database.", DocElementType.EXAMPLE, "db.students.drop()")),
                new CompletionEntry("hideIndex", "function", "hideIndex(index)", buildDocument(DocLinks.shellDocs.baseUrl() + "db.collection.hideIndex/", DocElementType.DESCRIPTION, "Hides an existing index from the query planner..", DocElementType.DESCRIPTION, "To hide an index, you must have featureCompatibilityVersion set to 4.4 or greater.", DocElementType.DESCRIPTION, "NOTE\n  You cannot hide the _id index.", DocElementType.DESCRIPTION, "To hide the index catIdx, you can use either the index name:", DocElementType.EXAMPLE, "db.pets.hideIndex( \"catIdx\" )", DocElementType.DESCRIPTION, "Or you can use the index specification document { \"cat\" : -1 }:", DocElementType.EXAMPLE, "db.pets.hideIndex( { \"cat\" : -1 } )")).versions(ServerVersion.of(4, 4, 0), null),
                new CompletionEntry("unhideIndex", "function", "unhideIndex(index)", buildDocument(DocLinks.shellDocs.baseUrl() + "db.collection.unhideIndex/", DocElementType.DESCRIPTION, "Unhides an existing index from the query planner..", DocElementType.DESCRIPTION, "To hide an index, you must have featureCompatibilityVersion set to 4.4 or greater.", DocElementType.DESCRIPTION, "To unhide the index catIdx, you can use either the index name:", DocElementType.EXAMPLE, "db.pets.unhideIndex( \"catIdx\" )", DocElementType.DESCRIPTION, "Or you can use the index specification document { \"cat\" : -1 }:", DocElementType.EXAMPLE, "db.pets.unhideIndex( { \"cat\" : -1 } )")).versions(ServerVersion.of(4, 4, 0), null),
                new CompletionEntry("dropIndex", "function", "dropIndex(index)", buildDocument(DocLinks.shellDocs.baseUrl() + "db.collection.dropIndex/", DocElementType.DESCRIPTION, "Drops or removes the specified index from a collection.", DocElementType.DESCRIPTION, "NOTE\n  You cannot drop the default index on the _id field.", DocElementType.DESCRIPTION, "To drop the index catIdx, you can use either the index name:", DocElementType.EXAMPLE, "db.pets.dropIndex( \"catIdx\" )", DocElementType.DESCRIPTION, "Or you can use the index specification document { \"cat\" : -1 }:", DocElementType.EXAMPLE, "db.pets.dropIndex( { \"cat\" : -1 } )")),
                new CompletionEntry("dropIndexes", "function", "dropIndexes(indexes?)", buildDocument(DocLinks.shellDocs.baseUrl() + "db.collection.dropIndexes/", DocElementType.DESCRIPTION, "To drop all but the _id index from the collection, omit the parameter.\n\nTo drop a single index, specify either the index name, the index specification document (unless the index is a text index), or an array of the index name. To drop a text index, specify the index name or an array of the index name instead of the index specification document.\n\nTo drop multiple indexes (Available starting in MongoDB 4.2), specify an array of the index names.")),
                new CompletionEntry("ensureIndex", "function", "ensureIndex(keys, options?)", buildDocument(DocLinks.shellDocs.baseUrl() + "db.collection.ensureIndex/", DocElementType.DESCRIPTION, "Removed in MongoDB 5.0.", DocElementType.DESCRIPTION, "Creates an index on the specified field if the index does not already exist.", DocElementType.DESCRIPTION, "The following example creates an ascending index on the field orderDate.", DocElementType.EXAMPLE, "db.collection.ensureIndex( { orderDate: 1 } )", DocElementType.DESCRIPTION, "The following example creates a compound index on the orderDate field (in ascending order) and the zipcode field (in descending order).", DocElementType.EXAMPLE, "db.collection.ensureIndex( { orderDate: 1, zipcode: -1 } )")).moreVersions(ServerVersion.of(5, 0, 0), null),
                new CompletionEntry("explain", "function", "explain(verbosity?)", buildDocument(DocLinks.shellDocs.baseUrl() + "cursor.explain/", DocElementType.DESCRIPTION, "Returns information on the query plan for the following operations: aggregate(); count(); distinct(); find(); group(); remove(); and update() methods.", DocElementType.DESCRIPTION, "To use db.collection.explain(), append to db.collection.explain() the method(s) available to explain:", DocElementType.EXAMPLE, "db.products.explain().remove( { category: \"apparel\" }, { justOne: true } )")),
                new CompletionEntry("find", "function", "find(criteria?, projection?)", "find({|})", buildDocument(DocLinks.shellDocs.baseUrl() + "db.collection.find/", DocElementType.DESCRIPTION, "Selects documents in a collection and returns a cursor to the selected documents.", DocElementType.DESCRIPTION, "The following query uses $gt to return documents where the value of qty is greater than 4.", DocElementType.EXAMPLE, "db.collection.find( { qty: { $gt: 4 } } )", DocElementType.DESCRIPTION, "The following operation uses dot notation to access fields in an embedded document.", DocElementType.EXAMPLE, "db.bios.find({\n  \"name.first\": \"Yukihiro\",\n  \"name.last\": \"Matsumoto\"\n})")),
                new CompletionEntry("findAndModify", "function", "findAndModify(document)", buildDocument(DocLinks.shellDocs.baseUrl() + "db.collection.findAndModify/", DocElementType.DESCRIPTION, "Modifies and returns a single document. By default, the returned document does not include the modifications made on the update. To return the document with the modifications made on the update, use the new option.", DocElementType.DESCRIPTION, "The following method updates and returns an existing document in the people collection where the document matches the query criteria:", DocElementType.EXAMPLE, "db.people.findAndModify({\n  query: { name: \"Tom\", state: \"active\", rating: { $gt: 10 } },\n  sort: { rating: 1 },\n  update: { $inc: { score: 1 } }\n})")),
                new CompletionEntry("findOne", "function", "findOne(criteria?, projection?)", buildDocument(DocLinks.shellDocs.baseUrl() + "db.collection.findOne/", DocElementType.DESCRIPTION, "Returns one document that satisfies the specified query criteria.", DocElementType.DESCRIPTION, "The following operation returns a single document from the bios collection:", DocElementType.EXAMPLE, "db.bios.findOne()", DocElementType.DESCRIPTION, "The following operation returns the first matching document from the bios collection where either the field first in the embedded document name starts with the letter G or where the field birth is less than new Date('01/01/1945'):", DocElementType.EXAMPLE, "db.bios.findOne({\n  $or: [\n    { 'name.first' : /^G/ },\n    { birth: { $lt: new Date('01/01/1945') } }\n  ]\n})")),
                new CompletionEntry("findOneAndDelete", "function", "findOneAndDelete(filter, options?)", buildDocument(DocLinks.shellDocs.baseUrl() + "db.collection.findOneAndDelete/", DocElementType.DESCRIPTION, "Deletes a single document based on the filter and sort criteria, returning the deleted document.", DocElementType.DESCRIPTION, "The following operation finds the first document where name : M. Tagnum and deletes it:", DocElementType.EXAMPLE, "db.scores.findOneAndDelete(\n  { \"name\" : \"M. Tagnum\" }\n)", DocElementType.DESCRIPTION, "The following operation first finds all documents where name : \"A. MacDyver\". It then sorts by points ascending before deleting the document with the lowest points value:", DocElementType.EXAMPLE, "db.scores.findOneAndDelete(\n  { \"name\" : \"A. MacDyver\" },\n  { sort : { \"points\" : 1 } }\n)")),
                new CompletionEntry("findOneAndReplace", "function", "findOneAndReplace(filter, replacement, options?)", buildDocument(DocLinks.shellDocs.baseUrl() + "db.collection.findOneAndReplace/", DocElementType.DESCRIPTION, "Modifies and replaces a single document based on the filter and sort criteria.", DocElementType.DESCRIPTION, "The following operation finds the first document with score less than 20000 and replaces it:", DocElementType.EXAMPLE, "db.scores.findOneAndReplace(\n  { \"score\" : { $lt : 20000 } },\n  { \"team\" : \"Observant Badgers\", \"score\" : 20000 }\n)", DocElementType.DESCRIPTION, "The following operation sorts the result of the filter by score ascending, and replaces the lowest scoring document:", DocElementType.EXAMPLE, "db.scores.findOneAndReplace(\n  { \"score\" : { $lt : 20000 } },\n  { \"team\" : \"Observant Badgers\", \"score\" : 20000 },\n  { sort: { \"score\" : 1 } }\n)")),
                new CompletionEntry("findOneAndUpdate", "function", "findOneAndUpdate(filter, update, options?)", buildDocument(DocLinks.shellDocs.baseUrl() + "db.collection.findOneAndUpdate/", DocElementType.DESCRIPTION, "Updates a single document based on the filter and sort criteria.", DocElementType.DESCRIPTION, "The following operation finds the first document where name : R. Stiles and increments the score by 5:", DocElementType.EXAMPLE, "db.scores.findOneAndUpdate(\n  { \"name\" : \"R. Stiles\" },\n  { $inc: { \"points\" : 5 } }\n)", DocElementType.DESCRIPTION, "The following operation updates a document where name : \"A. MacGyver\". The operation sorts the matching documents by points ascending to update the matching document with the least points.", DocElementType.EXAMPLE, "db.scores.findOneAndUpdate(\n  { \"name\" : \"A. MacDyver\" },\n  { $inc : { \"points\" : 5 } },\n  { sort : { \"points\" : 1 } }\n)")),
                new CompletionEntry("getIndexes", "function", "getIndexes()", buildDocument(DocLinks.shellDocs.baseUrl() + "db.collection.getIndexes/", DocElementType.DESCRIPTION, "Returns an array that holds a list of documents that identify and describe the existing indexes on the collection.")),
                new CompletionEntry("getShardDistribution", "function", "getShardDistribution()", buildDocument(DocLinks.shellDocs.baseUrl() + "db.collection.getShardDistribution/", DocElementType.DESCRIPTION, "Prints the data distribution statistics for a sharded collection.", DocElementType.DESCRIPTION, "You must call the getShardDistribution() method on a sharded collection, as in the following example:", DocElementType.EXAMPLE, "db.myShardedCollection.getShardDistribution()")).versions(null, ServerVersion.of(0, 5, 0)),
                new CompletionEntry("getShardVersion", "function", "getShardVersion()", buildDocument(DocLinks.shellDocs.baseUrl() + "db.collection.getShardVersion/", DocElementType.DESCRIPTION, "This method returns information regarding the state of data in a sharded cluster that is useful when diagnosing underlying issues with a sharded cluster.", DocElementType.DESCRIPTION, "For internal and diagnostic use only.")).versions(null, ServerVersion.of(0, 5, 0)),
                new CompletionEntry("group", "function", "group({ key, reduce, initial, keyf?, cond?, finalize?, collation? })", buildDocument(DocLinks.shellDocs.baseUrl() + "db.collection.group/", DocElementType.DESCRIPTION, "Removed in MongoDB 4.2", DocElementType.DESCRIPTION, "Groups documents in a collection by the specified keys and performs simple aggregation functions such as computing counts and sums.", DocElementType.DESCRIPTION, "NOTE\nBecause db.collection.group() uses JavaScript, it is subject to a number of performance limitations. For most cases the $group operator in the aggregation pipeline provides a suitable alternative with fewer restrictions.", DocElementType.DESCRIPTION, "The following example groups by the ord_dt and item.sku fields, those documents that have ord_dt greater than 01/01/2011 and calculates the sum of the qty field for each grouping:", DocElementType.EXAMPLE, "db.orders.group({\n  key: { ord_dt: 1, 'item.sku': 1 },\n  cond: { ord_dt: { $gt: new Date( '01/01/2012' ) } },\n  reduce: function( curr, result ) {\n      result.total += curr.item.qty;\n    },\n  initial: { total : 0 }\n})")).platforms(new DatabaseProduct[]{DatabaseProduct.MONGO}).moreVersions(ServerVersion.of(4, 2, 0), null),
                new CompletionEntry("insert", "function", "insert(document, { writeConcern?, ordered? }?)", buildDocument(DocLinks.shellDocs.baseUrl() + "db.collection.insert/", DocElementType.DESCRIPTION, "Inserts a document or documents into a collection.", DocElementType.DESCRIPTION, "In the following example, the document passed to the insert() method does not contain the _id field:", DocElementType.EXAMPLE, "db.products.insert( { item: \"card\", qty: 15 } )", DocElementType.DESCRIPTION, "The following example performs a bulk insert of three documents by passing an array of documents to the insert() method.", DocElementType.EXAMPLE, "db.products.insert([\n  { _id: 11, item: \"pencil\", qty: 50, type: \"no.2\" },\n  { item: \"pen\", qty: 20 },\n  { item: \"eraser\", qty: 25 }\n])")),
                new CompletionEntry("insertOne", "function", "insertOne(document, { writeConcern? }?)", buildDocument(DocLinks.shellDocs.baseUrl() + "db.collection.insertOne/", DocElementType.DESCRIPTION, "Inserts a document into a collection.", DocElementType.DESCRIPTION, "In the following example, the document passed to the insertOne() method does not contain the _id field:", DocElementType.EXAMPLE, "try {\n  db.products.insertOne( { item: \"card\", qty: 15 } );\n} catch (e) {\n  print (e);\n};")),
                new CompletionEntry("insertMany", "function", "insertMany(documents, { writeConcern?, ordered? }?)", buildDocument(DocLinks.shellDocs.baseUrl() + "db.collection.insertMany/", DocElementType.DESCRIPTION, "Inserts multiple documents into a collection.", DocElementType.DESCRIPTION, "The following example uses db.collection.insertMany() to insert documents that do not contain the _id field:", DocElementType.EXAMPLE, "try {\n  db.products.insertMany([\n    { item: \"card\", qty: 15 },\n    { item: \"envelope\", qty: 20 },\n    { item: \"stamps\" , qty: 30 }\n  ]);\n} catch (e) {\n  print (e);\n}")),
                new CompletionEntry("isCapped", "function", "isCapped()", buildDocument(DocLinks.shellDocs.baseUrl() + "db.collection.isCapped/", DocElementType.DESCRIPTION, "Returns true if the collection is a capped collection, otherwise returns false.")),
                new CompletionEntry("latencyStats", "function", "latencyStats({ histograms? }?)", buildDocument(DocLinks.shellDocs.baseUrl() + "db.collection.latencyStats/", DocElementType.DESCRIPTION, "Returns latency statistics for a given collection. It is a wrapper around $collStats.")).versions(ServerVersion.of(3, 4, 0), null),
                new CompletionEntry("mapReduce", "function", "mapReduce(map, reduce, options)", buildDocument(DocLinks.shellDocs.baseUrl() + "db.collection.mapReduce/", DocElementType.DESCRIPTION, "The db.collection.mapReduce() method allows you to run map-reduce aggregation operations over a collection.", DocElementType.DESCRIPTION, "Perform the map-reduce operation on the orders collection to group by the cust_id, and calculate the sum of the price for each cust_id:", DocElementType.EXAMPLE, "var mapFunction1 = function() {\n  emit(this.cust_id, this.price);\n};\nvar reduceFunction1 = function(keyCustId, valuesPrices) {\n return Array.sum(valuesPrices);\n};\ndb.orders.mapReduce(\n  mapFunction1,\n  reduceFunction1,\n  { out: \"map_reduce_example\" }\n)", DocElementType.DESCRIPTION, "This operation outputs the results to a collection named map_reduce_example.")).versions(null, ServerVersion.of(0, 4, 0)),
                new CompletionEntry("reIndex", "function", "reIndex()", buildDocument(DocLinks.shellDocs.baseUrl() + "db.collection.reIndex/", DocElementType.DESCRIPTION, "The db.collection.reIndex() drops all indexes on a collection and recreates them. This operation may be expensive for collections that have a large amount of data and/or a large number of indexes.", DocElementType.DESCRIPTION, "Call this method, which takes no arguments, on a collection object. For example:", DocElementType.EXAMPLE, "db.collection.reIndex()")),
                new CompletionEntry("replaceOne", "function", "replaceOne(filter, replacement, options?)", buildDocument(DocLinks.shellDocs.baseUrl() + "db.collection.replaceOne/", DocElementType.DESCRIPTION, "Replaces a single document within the collection based on the filter.", DocElementType.DESCRIPTION, "The following operation replaces a single document where name: \"Central Perk Cafe\":", DocElementType.EXAMPLE, "try {\n  db.restaurant.replaceOne(\n    { \"name\" : \"Central Perk Cafe\" },\n    { \"name\" : \"Central Pork Cafe\", \"Borough\" : \"Manhattan\" }\n  );\n} catch (e){\n  print(e);\n}", DocElementType.DESCRIPTION, "The following operation attempts to replace the document with name : \"Pizza Rat's Pizzaria\", with upsert : true:", DocElementType.EXAMPLE, "try {\n  db.restaurant.replaceOne(\n    { \"name\" : \"Pizza Rat's Pizzaria\" },\n    { \"_id\": 4, \"name\" : \"Pizza Rat's Pizzaria\", \"Borough\" : \"Manhattan\", \"violations\" : 8 },\n    { upsert: true }\n  );\n} catch (e){\n  print(e);\n}")),
                new CompletionEntry("remove", "function", "remove(query, { justOne?, writeConcern?, collation? }?)", buildDocument(DocLinks.shellDocs.baseUrl() + "db.collection.remove/", DocElementType.DESCRIPTION, "Removes documents from a collection.", DocElementType.DESCRIPTION, "To remove all documents in a collection, call the remove method with an empty query document {}. The following operation deletes all documents from the bios collection:", DocElementType.EXAMPLE, "db.bios.remove( { } )", DocElementType.DESCRIPTION, "The following operation removes all the documents from the collection products where qty is greater than 20:", DocElementType.EXAMPLE, "db.products.remove( { qty: { $gt: 20 } } )")),
                new CompletionEntry("renameCollection", "function", "renameCollection(target, dropTarget?)", buildDocument(DocLinks.shellDocs.baseUrl() + "db.collection.renameCollection/", DocElementType.DESCRIPTION, "Renames a collection.", DocElementType.DESCRIPTION, "Call the db.collection.renameCollection() method on a collection object. For example:", DocElementType.EXAMPLE, "db.rrecord.renameCollection(\"record\")", DocElementType.DESCRIPTION, "This operation will rename the rrecord collection to record. If the target name (i.e. record) is the name of an existing collection, then the operation will fail.")),
                new CompletionEntry("save", "function", "save(document, { writeConcern? }?)", buildDocument(DocLinks.shellDocs.baseUrl() + "db.collection.save/", DocElementType.DESCRIPTION, "Updates an existing document or inserts a new document, depending on its document parameter.", DocElementType.DESCRIPTION, "In the following example, save() method performs an insert since the document passed to the method does not contain the _id field:", DocElementType.EXAMPLE, "db.products.save( { item: \"book\", qty: 40 } )", DocElementType.DESCRIPTION, "In the following example, save() performs an update with upsert:true since the document contains an _id field:", DocElementType.EXAMPLE, "db.products.save( { _id: 100, item: \"water\", qty: 30 } )")).platforms(new DatabaseProduct[]{DatabaseProduct.MONGO}),
                new CompletionEntry("stats", "function", "stats(scale?)", buildDocument(DocLinks.shellDocs.baseUrl() + "db.collection.stats/", DocElementType.DESCRIPTION, "Returns statistics about the collection.", DocElementType.DESCRIPTION, "The following operation returns stats on the restaurants collection:", DocElementType.EXAMPLE, "db.restaurants.stats()", DocElementType.DESCRIPTION, "The following operation changes the scale of data from bytes to kilobytes by specifying a scale of 1024:", DocElementType.EXAMPLE, "db.restaurants.stats( { scale : 1024 } )")),
                new CompletionEntry("storageSize", "function", "storageSize()", buildDocument(DocLinks.shellDocs.baseUrl() + "db.collection.storageSize/", DocElementType.DESCRIPTION, "The total amount of storage allocated to this collection for document storage.")),
                new CompletionEntry("totalSize", "function", "totalSize()", buildDocument(DocLinks.shellDocs.baseUrl() + "db.collection.totalSize/", DocElementType.DESCRIPTION, "The total size in bytes of the data in the collection plus the size of every indexes on the collection.")),
                new CompletionEntry("totalIndexSize", "function", "totalIndexSize()", buildDocument(DocLinks.shellDocs.baseUrl() + "db.collection.totalIndexSize/", DocElementType.DESCRIPTION, "The total size of all indexes for the collection. ")),
                new CompletionEntry("update", "function", "update(query, update, options?)", buildDocument(DocLinks.shellDocs.baseUrl() + "db.collection.update/", DocElementType.DESCRIPTION, "Modifies an existing document or documents in a collection.", DocElementType.DESCRIPTION, "The following operation uses the $inc operator to increment the stock field; and the $set operator to replace the value of the item field, the publisher field in the info embedded document, the tags field, and the second element in the ratings array.", DocElementType.EXAMPLE, "db.books.update(\n  { _id: 1 },\n  {\n    $inc: { stock: 5 },\n    $set: {\n      item: \"ABC123\",\n      \"info.publisher\": \"2222\",\n      tags: [ \"software\" ],\n      \"ratings.1\": { by: \"xyz\", rating: 3 }\n    }\n  }\n)", DocElementType.DESCRIPTION, "The following operation uses the $unset operator to remove the tags field:", DocElementType.EXAMPLE, "db.books.update( { _id: 1 }, { $unset: { tags: 1 } } )")),
                new CompletionEntry("updateOne", "function", "updateOne(filter, update, options?)", buildDocument(DocLinks.shellDocs.baseUrl() + "db.collection.updateOne/", DocElementType.DESCRIPTION, "Updates a single document within the collection based on the filter.", DocElementType.DESCRIPTION, "The following operation updates a single document where name: \"Central Perk Cafe\" with the violations field:", DocElementType.EXAMPLE, "try {\n  db.restaurant.updateOne(\n    { \"name\" : \"Central Perk Cafe\" },\n    { $set: { \"violations\" : 3 } }\n  );\n} catch (e) {\n  print(e);\n}", DocElementType.DESCRIPTION, "The following operation attempts to update the document with name : \"Pizza Rat's Pizzaria\", while upsert: true :", DocElementType.EXAMPLE, "try {\n  db.restaurant.updateOne(\n    { \"name\" : \"Pizza Rat's Pizzaria\" },\n    { $set: {\"_id\" : 4, \"violations\" : 7, \"borough\" : \"Manhattan\" } },\n    { upsert: true }\n  );\n} catch (e) {\n  print(e);\n}")),
                new CompletionEntry("updateMany", "function", "updateMany(filter, update, options?)", buildDocument(DocLinks.shellDocs.baseUrl() + "db.collection.updateMany/", DocElementType.DESCRIPTION, "Updates multiple documents within the collection based on the filter.", DocElementType.DESCRIPTION, "The following operation updates all documents where violations are greater than 4 and $set a flag for review:", DocElementType.EXAMPLE, "try {\n  db.restaurant.updateMany(\n    { violations: { $gt: 4 } },\n    { $set: { \"Review\" : true } }\n  );\n} catch (e) {\n  print(e);\n}")),
                new CompletionEntry("validate", "function", "validate(documents?)", buildDocument(DocLinks.shellDocs.baseUrl() + "db.collection.validate/", DocElementType.DESCRIPTION, "Validates a collection.", DocElementType.DESCRIPTION, "The method scans a collection\u2019s data structures for correctness and returns a single document that describes the relationship between the logical collection and the physical representation of the data.", DocElementType.DESCRIPTION, "The db.collection.validate() method has the following syntax:", DocElementType.DESCRIPTION, "db.collection.validate({\n   full: <boolean>,    // Optional\n   repair: <boolean>    // Optional, added in MongoDB 5.0\n})")).versions(null, ServerVersion.of(0, 4, 0)),
                new CompletionEntry("getPlanCache", "function", "getPlanCache()", buildDocument(DocLinks.shellDocs.baseUrl() + "db.collection.getPlanCache/", DocElementType.DESCRIPTION, "Returns an interface to access the query plan cache for a collection. The interface provides methods to view and clear the query plan cache.")).versions(null, ServerVersion.of(0, 3, 1)),
                new CompletionEntry("initializeOrderedBulkOp", "function", "initializeOrderedBulkOp()", buildDocument(DocLinks.shellDocs.baseUrl() + "db.collection.initializeOrderedBulkOp/", DocElementType.DESCRIPTION, "Initializes and returns a new Bulk() operations builder for a collection. The builder constructs an ordered list of write operations that MongoDB executes in bulk.", DocElementType.DESCRIPTION, "The following initializes a Bulk() operations builder on the users collection, adds a series of write operations, and executes the operations:", DocElementType.EXAMPLE, "var bulk = db.users.initializeOrderedBulkOp();\nbulk.insert( { user: \"abc123\", status: \"A\", points: 0 } );\nbulk.insert( { user: \"ijk123\", status: \"A\", points: 0 } );\nbulk.insert( { user: \"mop123\", status: \"P\", points: 0 } );\nbulk.find( { status: \"D\" } ).remove();\nbulk.find( { status: \"P\" } ).update( { $set: { comment: \"Pending\" } } );\nbulk.execute();")).versions(null, ServerVersion.of(0, 2, 2)),
                new CompletionEntry("initializeUnorderedBulkOp", "function", "initializeUnorderedBulkOp()", buildDocument(DocLinks.shellDocs.baseUrl() + "db.collection.initializeUnorderedBulkOp/", DocElementType.DESCRIPTION, "Initializes and returns a new Bulk() operations builder for a collection. The builder constructs an unordered list of write operations that MongoDB executes in bulk.", DocElementType.DESCRIPTION, "The following initializes a Bulk() operations builder and adds a series of insert operations to add multiple documents:", DocElementType.EXAMPLE, "var bulk = db.users.initializeUnorderedBulkOp();\nbulk.insert( { user: \"abc123\", status: \"A\", points: 0 } );\nbulk.insert( { user: \"ijk123\", status: \"A\", points: 0 } );\nbulk.insert( { user: \"mop123\", status: \"P\", points: 0 } );\nbulk.execute();")).versions(null, ServerVersion.of(0, 2, 2)),
                new CompletionEntry("watch", "function", "watch(pipeline?, options?)", buildDocument(DocLinks.shellDocs.baseUrl() + "db.collection.watch/", DocElementType.DESCRIPTION, "For replica sets and sharded clusters only\nOpens a change stream cursor on the collection.\n"))
            )
        )
        .put
        (
            "query-cursor",
            ImmutableList.<CompletionEntry>of
            (
                new CompletionEntry("_addSpecial", "function", "_addSpecial(name, value)"),
                new CompletionEntry("addOption", "function", "addOption(flag)"),
                new CompletionEntry("batchSize", "function", "batchSize(size)", buildDocument(DocLinks.shellDocs.baseUrl() + "cursor.batchSize/", DocElementType.DESCRIPTION, "Specifies the number of documents to return in each batch of the response from the MongoDB instance. In most cases, modifying the batch size will not affect the user or the application, as the MongoDB Shell and most drivers return results as if MongoDB returned a single batch.", DocElementType.DESCRIPTION, "The following example sets the batch size for the results of a query (i.e. find()) to 10. The batchSize() method does not change the output in the MongoDB Shell, which, by default, iterates over the first 20 documents.", DocElementType.EXAMPLE, "db.inventory.find().batchSize(10)")).versions(null, ServerVersion.of(0, 7, 7)),
                new CompletionEntry("close", "function", "close()", buildDocument(DocLinks.shellDocs.baseUrl() + "cursor.close/", DocElementType.DESCRIPTION, "Instructs the server to close a cursor and free associated server resources.", DocElementType.DESCRIPTION, "The server will automatically close cursors that have no remaining results, as well as cursors that have been idle for a period of time and lack the cursor.noCursorTimeout() option.")),
                new CompletionEntry("collation", "function", "collation(<collation document>)", buildDocument(DocLinks.shellDocs.baseUrl() + "cursor.collation/", DocElementType.DESCRIPTION, "Specifies the collation for the cursor returned by the db.collection.find(). To use, append to the db.collection.find().", DocElementType.DESCRIPTION, "The following operation specifies a query filter of 'x: \"a\"'. The operation also includes a collation option with 'locale: \"en_US\"' (US English locale) and 'strength: 1' (compare base characters only; i.e. ignore case and diacritics):", DocElementType.EXAMPLE, "db.foo.find( { x: \"a\" } ).collation( {\n  locale: \"en_US\",\n  strength: 1\n} )")).versions(ServerVersion.of(3, 4, 0), null),
                new CompletionEntry("comment", "function", "comment(comment)", buildDocument(DocLinks.shellDocs.baseUrl() + "cursor.comment/", DocElementType.DESCRIPTION, "Adds a comment field to the query.", DocElementType.DESCRIPTION, "The following operation attaches a comment to a query on the restaurants collection:", DocElementType.EXAMPLE, "db.restaurants.find(\n  { \"borough\" : \"Manhattan\" }\n).comment( \"Find all Manhattan restaurants\" )")),
                new CompletionEntry("count", "function", "count(applySkipLimit?)", buildDocument(DocLinks.shellDocs.baseUrl() + "cursor.count/", DocElementType.DESCRIPTION, "Counts the number of documents referenced by a cursor.", DocElementType.DESCRIPTION, "The following operation counts the number of all documents in the orders collection:", DocElementType.EXAMPLE, "db.orders.find().count()", DocElementType.DESCRIPTION, "The following operation counts the number of the documents in the orders collection with the field ord_dt greater than new Date('01/01/2012') taking into account the effect of the limit(5):", DocElementType.EXAMPLE, "db.orders.find({\n  ord_dt: { $gt: new Date('01/01/2012') }\n}).limit(5).count(true)")),
                new CompletionEntry("explain", "function", "explain(verbosity?)", buildDocument(DocLinks.shellDocs.baseUrl() + "cursor.explain/", DocElementType.DESCRIPTION, "Provides information on the query plan for the db.collection.find() method.", DocElementType.DESCRIPTION, "The following example runs cursor.explain() in \u201cexecutionStats\u201d verbosity mode to return the query planning and execution information for the specified db.collection.find() operation:", DocElementType.EXAMPLE, "db.products.find(\n  { quantity: { $gt: 50 }, category: \"apparel\" }\n).explain(\"executionStats\")")),
                new CompletionEntry("forEach", "function", "forEach(function)", buildDocument(DocLinks.shellDocs.baseUrl() + "cursor.forEach/", DocElementType.DESCRIPTION, "Iterates the cursor to apply a JavaScript function to each document from the cursor.", DocElementType.DESCRIPTION, "The following example invokes the forEach() method on the cursor returned by find() to print the name of each user in the collection:", DocElementType.EXAMPLE, "db.users.find().forEach(function(myDoc) {\nprint( \"user: \" + myDoc.name );\n});")),
                new CompletionEntry("hasNext", "function", "hasNext()", buildDocument(DocLinks.shellDocs.baseUrl() + "cursor.hasNext/", DocElementType.DESCRIPTION, "cursor.hasNext() returns true if the cursor returned by the db.collection.find() query can iterate further to return more documents.")),
                new CompletionEntry("hint", "function", "hint(index)", buildDocument(DocLinks.shellDocs.baseUrl() + "cursor.hint/", DocElementType.DESCRIPTION, "Call this method on a query to override MongoDB\u2019s default index selection and query optimization process.", DocElementType.DESCRIPTION, "The following example returns all documents in the collection named users using the index on the age field.", DocElementType.EXAMPLE, "db.users.find().hint( { age: 1 } )", DocElementType.DESCRIPTION, "You can also specify the index using the index name:", DocElementType.EXAMPLE, "db.users.find().hint( \"age_1\" )")),
                new CompletionEntry("itcount", "function", "itcount()", buildDocument(DocLinks.shellDocs.baseUrl() + "cursor.itcount/", DocElementType.DESCRIPTION, "Counts the number of documents remaining in a cursor.")),
                new CompletionEntry("limit", "function", "limit(maxNumDocuments)", buildDocument(DocLinks.shellDocs.baseUrl() + "cursor.limit/", DocElementType.DESCRIPTION, "Use the limit() method on a cursor to specify the maximum number of documents the cursor will return.", DocElementType.DESCRIPTION, "Use limit() to maximize performance and prevent MongoDB from returning more results than required for processing.")),
                new CompletionEntry("map", "function", "map(function)", buildDocument(DocLinks.shellDocs.baseUrl() + "cursor.map/", DocElementType.DESCRIPTION, "Applies function to each document visited by the cursor and collects the return values from successive application into an array.", DocElementType.EXAMPLE, "db.users.find().map(function(u) {\n  return u.name;\n});")),
                new CompletionEntry("maxScan", "function", "maxScan(maxScan)", buildDocument(DocLinks.shellDocs.baseUrl() + "cursor.maxScan/", DocElementType.DESCRIPTION, "Removed in MongoDB 4.2", DocElementType.DESCRIPTION, "Specifies a maximum number of documents or index keys the query plan will scan. Once the limit is reached, the query terminates execution and returns the current batch of results.", DocElementType.DESCRIPTION, "Assuming this query were answered with a collection scan, the following limits the number of documents to scan to 5:", DocElementType.EXAMPLE, "db.collection.find({\n  \"status\" : \"OK\"\n}).maxScan(5)")).platforms(new DatabaseProduct[]{DatabaseProduct.MONGO}).moreVersions(ServerVersion.of(4, 2, 0), null),
                new CompletionEntry("maxTimeMS", "function", "maxTimeMS(timeLimit)", buildDocument(DocLinks.shellDocs.baseUrl() + "cursor.maxTimeMS/", DocElementType.DESCRIPTION, "Specifies a cumulative time limit in milliseconds for processing operations on a cursor.", DocElementType.DESCRIPTION, "The following query specifies a time limit of 50 milliseconds:", DocElementType.EXAMPLE, "db.collection.find({\n  description: /August [0-9]+, 1969/\n}).maxTimeMS(50)")),
                new CompletionEntry("maxAwaitTimeMS", "function", "maxAwaitTimeMS(timeLimit)", buildDocument(DocLinks.shellDocs.baseUrl() + "cursor.maxAwaitTimeMS/", DocElementType.DESCRIPTION, "Specifies the maximum time for the server to wait for new documents that match a tailable cursor query on a capped collection.", DocElementType.DESCRIPTION, "The following example Queries the capped sales collection to find agent Mary Kay's weekly sales totals::", DocElementType.EXAMPLE, "db.sales.find(\n   { agent: \"Mary Kay\" },\n   { _id: 0, agent: 1, weeklyTotal: 1}\n).tailable({ \nawaitData: true \n}).maxAwaitTimeMS(1000)")).versions(null, ServerVersion.of(0, 4, 0)),
                new CompletionEntry("max", "function", "max(<index bounds>)", buildDocument(DocLinks.shellDocs.baseUrl() + "cursor.max/", DocElementType.DESCRIPTION, "Specifies the exclusive upper bound for a specific index in order to constrain the results of find(). max() provides a way to specify an upper bound on compound key indexes.", DocElementType.DESCRIPTION, "Using the ordering of { item: 1, type: 1 } index, max() limits the query to the documents that are below the bound of item equal to apple and type equal to jonagold:", DocElementType.EXAMPLE, "db.products.find().max({\n  item: 'apple', type: 'jonagold'\n}).hint({\n  item: 1, type: 1\n})")),
                new CompletionEntry("min", "function", "min(<index bounds>)", buildDocument(DocLinks.shellDocs.baseUrl() + "cursor.min/", DocElementType.DESCRIPTION, "Specifies the inclusive lower bound for a specific index in order to constrain the results of find(). min() provides a way to specify lower bounds on compound key indexes.", DocElementType.DESCRIPTION, "Using the ordering of the { item: 1, type: 1 } index, min() limits the query to the documents that are at or above the index key bound of item equal to apple and type equal to jonagold, as in the following:", DocElementType.EXAMPLE, "db.products.find().min({\n  item: 'apple', type: 'jonagold'\n}).hint({\n  item: 1, type: 1\n})")),
                new CompletionEntry("next", "function", "next()", buildDocument(DocLinks.shellDocs.baseUrl() + "cursor.next/", DocElementType.DESCRIPTION, "The next document in the cursor returned by the db.collection.find() method.")),
                new CompletionEntry("noCursorTimeout", "function", "noCursorTimeout()", buildDocument(DocLinks.shellDocs.baseUrl() + "cursor.noCursorTimeout/", DocElementType.DESCRIPTION, "Instructs the server to avoid closing a cursor automatically after a period of inactivity.")),
                new CompletionEntry("objsLeftInBatch", "function", "objsLeftInBatch()", buildDocument(DocLinks.shellDocs.baseUrl() + "cursor.objsLeftInBatch/", DocElementType.DESCRIPTION, "cursor.objsLeftInBatch() returns the number of documents remaining in the current batch.")),
                new CompletionEntry("readConcern", "function", "readConcern(level)", buildDocument(DocLinks.shellDocs.baseUrl() + "cursor.readConcern/", DocElementType.DESCRIPTION, "Specify a read concern for the db.collection.find() method.")),
                new CompletionEntry("readPref", "function", "readPref(mode, tagSet?)", buildDocument(DocLinks.shellDocs.baseUrl() + "cursor.readPref/", DocElementType.DESCRIPTION, "Append readPref() to a cursor to control how the client routes the query to members of the replica set.", DocElementType.DESCRIPTION, "NOTE\n  You must apply readPref() to the cursor before retrieving any documents from the database.")),
                new CompletionEntry("returnKey", "function", "returnKey()", buildDocument(DocLinks.shellDocs.baseUrl() + "cursor.returnKey/", DocElementType.DESCRIPTION, "Modifies the cursor to return index keys rather than the documents.")),
                new CompletionEntry("showDiskLoc", "function", "showDiskLoc()"),
                new CompletionEntry("showRecordId", "function", "showRecordId()", buildDocument(DocLinks.shellDocs.baseUrl() + "cursor.showRecordId/", DocElementType.DESCRIPTION, "Modifies the output of a query by adding a field $recordId to matching documents. $recordId is the internal key which uniquely identifies a document in a collection.", DocElementType.DESCRIPTION, "The following operation appends the showRecordId() method to the db.collection.find() method in order to include storage engine record information in the matching documents:", DocElementType.EXAMPLE, "db.collection.find(\n  { a: 1 }\n).showRecordId()")),
                new CompletionEntry("size", "function", "size()", buildDocument(DocLinks.shellDocs.baseUrl() + "cursor.size/", DocElementType.DESCRIPTION, "A count of the number of documents that match the db.collection.find() query after applying any cursor.skip() and cursor.limit() methods.")),
                new CompletionEntry("skip", "function", "skip(numDocumentsToSkip)", buildDocument(DocLinks.shellDocs.baseUrl() + "cursor.skip/", DocElementType.DESCRIPTION, "Call the cursor.skip() method on a cursor to control where MongoDB begins returning results.", DocElementType.DESCRIPTION, "NOTE\n  You must apply cursor.skip() to the cursor before retrieving any documents from the database.")),
                new CompletionEntry("snapshot", "function", "snapshot()", buildDocument(DocLinks.shellDocs.baseUrl() + "cursor.snapshot/", DocElementType.DESCRIPTION, "Append the snapshot() method to a cursor to toggle the \u201csnapshot\u201d mode.", DocElementType.DESCRIPTION, "This ensures that the query will not return a document multiple times, even if intervening write operations result in a move of the document  due to the growth in document size.")),
                new CompletionEntry("sort", "function", "sort(sort)", buildDocument(DocLinks.shellDocs.baseUrl() + "cursor.sort/", DocElementType.DESCRIPTION, "Specifies the order in which the query returns matching documents.", DocElementType.DESCRIPTION, "The following query specifies a sort on the amount field in descending order.", DocElementType.EXAMPLE, "db.orders.find().sort({ amount: -1 })", DocElementType.DESCRIPTION, "The following query specifies the sort order using the fields from an embedded document item. The query sorts first by the category field in ascending order, and then within each category, by the type field in ascending order.", DocElementType.EXAMPLE, "db.orders.find().sort(\n  { \"item.category\": 1, \"item.type\": 1 }\n)")),
                new CompletionEntry("tailable", "function", "tailable(isAwaitData)", buildDocument(DocLinks.shellDocs.baseUrl() + "cursor.tailable/", DocElementType.DESCRIPTION, "Marks the cursor as tailable. A tailable cursor performs a collection scan over a capped collection. It remains open even after reaching the end of the collection. Applications can continue to iterate the tailable cursor as new data is inserted into the collection.", DocElementType.DESCRIPTION, "For use against a capped collection only. Using tailable against a non-capped collection will return an error.")),
                new CompletionEntry("toArray", "function", "toArray()", buildDocument(DocLinks.shellDocs.baseUrl() + "cursor.toArray/", DocElementType.DESCRIPTION, "The toArray() method returns an array that contains all the documents from a cursor.", DocElementType.DESCRIPTION, "The method iterates completely the cursor, loading all the documents into RAM and exhausting the cursor.")),
                new CompletionEntry("allowPartialResults", "function", "allowPartialResults()", buildDocument(DocLinks.shellDocs.baseUrl() + "cursor.allowPartialResults/", DocElementType.DESCRIPTION, "When used with db.collection.find() operations against a sharded collection, returns partial results, rather than an error, if one or more queried shards are unavailable.")),
                new CompletionEntry("allowDiskUse", "function", "allowDiskUse()", buildDocument(DocLinks.shellDocs.baseUrl() + "cursor.allowDiskUse/", DocElementType.DESCRIPTION, "allowDiskUse() is used to either allow or prohibit writing temporary files on disk when a pipeline stage exceeds the 100 megabyte limit.", DocElementType.DESCRIPTION, "Starting in MongoDB 6.0, operations that require greater than 100 megabytes of memory automatically write data to temporary files by default.", DocElementType.DESCRIPTION, "allowDiskUse() has the following form:", DocElementType.EXAMPLE, "db.collection.find(<match>)\n     .sort(<sort>)\n     .allowDiskUse()")).platforms(new DatabaseProduct[]{DatabaseProduct.MONGOSH})
            )
        )
        .put
        (
            "command-cursor",
            ImmutableList.<CompletionEntry>of
            (
                new CompletionEntry("close", "function", "close()", buildDocument(DocLinks.shellDocs.baseUrl() + "cursor.close/", DocElementType.DESCRIPTION, "Instructs the server to close a cursor and free associated server resources.", DocElementType.DESCRIPTION, "The server will automatically close cursors that have no remaining results, as well as cursors that have been idle for a period of time and lack the cursor.noCursorTimeout() option.")),
                new CompletionEntry("forEach", "function", "forEach(function)", buildDocument(DocLinks.shellDocs.baseUrl() + "cursor.forEach/", DocElementType.DESCRIPTION, "Iterates the cursor to apply a JavaScript function to each document from the cursor.", DocElementType.DESCRIPTION, "The following example invokes the forEach() method on the cursor returned by find() to print the name of each user in the collection:", DocElementType.EXAMPLE, "db.users.find().forEach(function(myDoc) {\nprint( \"user: \" + myDoc.name );\n});")),
                new CompletionEntry("hasNext", "function", "hasNext()", buildDocument(DocLinks.shellDocs.baseUrl() + "cursor.hasNext/", DocElementType.DESCRIPTION, "cursor.hasNext() returns true if the cursor returned by the db.collection.find() query can iterate further to return more documents.")),
                new CompletionEntry("itcount", "function", "itcount()", buildDocument(DocLinks.shellDocs.baseUrl() + "cursor.itcount/", DocElementType.DESCRIPTION, "Counts the number of documents remaining in a cursor.")),
                new CompletionEntry("next", "function", "next()", buildDocument(DocLinks.shellDocs.baseUrl() + "cursor.next/", DocElementType.DESCRIPTION, "The next document in the cursor returned by the db.collection.find() method.")),
                new CompletionEntry("objsLeftInBatch", "function", "objsLeftInBatch()", buildDocument(DocLinks.shellDocs.baseUrl() + "cursor.objsLeftInBatch/", DocElementType.DESCRIPTION, "cursor.objsLeftInBatch() returns the number of documents remaining in the current batch.")),
                new CompletionEntry("toArray", "function", "toArray()", buildDocument(DocLinks.shellDocs.baseUrl() + "cursor.toArray/", DocElementType.DESCRIPTION, "The toArray() method returns an array that contains all the documents from a cursor.", DocElementType.DESCRIPTION, "The method iterates completely the cursor, loading all the documents into RAM and exhausting the cursor."))
            )
        )
        .put
        (
            "prettyable",
            ImmutableList.<CompletionEntry>of
            (
                new CompletionEntry("pretty", "function", "pretty()", buildDocument(DocLinks.shellDocs.baseUrl() + "cursor.pretty/", DocElementType.DESCRIPTION, "Configures the cursor to display results in an easy-to-read format."))
            )
        )
        .put
        (
            "database",
            methodDocs
        )
        .put
        (
            "planCache",
            ImmutableList.<CompletionEntry>of
            (
                new CompletionEntry("help", "function", "help()").versions(null, ServerVersion.of(0, 3, 1)),
                new CompletionEntry("listQueryShapes", "function", "listQueryShapes()").platforms(new DatabaseProduct[]{DatabaseProduct.MONGO}).moreVersions(ServerVersion.of(4, 4, 0), null),
                new CompletionEntry("getPlansByQuery", "function", "getPlansByQuery(query, projection?, sort?)").platforms(new DatabaseProduct[]{DatabaseProduct.MONGO}).moreVersions(ServerVersion.of(4, 4, 0), null),
                new CompletionEntry("clearPlansByQuery", "function", "clearPlansByQuery(query, projection?, sort?)").versions(null, ServerVersion.of(0, 3, 1)),
                new CompletionEntry("clear", "function", "clear()").versions(null, ServerVersion.of(0, 3, 1)),
                new CompletionEntry("list", "function", "list(<pipeline>)").versions(ServerVersion.of(4, 4, 0), ServerVersion.of(0, 3, 1))
            )
        )
        .put
        (
            "bulk",
            ImmutableList.<CompletionEntry>of
            (
                new CompletionEntry("insert", "function", "insert(document)").versions(null, ServerVersion.of(0, 2, 2)),
                new CompletionEntry("find", "function", "find(query)").versions(null, ServerVersion.of(0, 2, 2)),
                new CompletionEntry("execute", "function", "execute(writeConcern?)").versions(null, ServerVersion.of(0, 2, 2)),
                new CompletionEntry("getOperations", "function", "getOperations()").versions(null, ServerVersion.of(0, 2, 2)),
                new CompletionEntry("tojson", "function", "tojson()").versions(null, ServerVersion.of(0, 2, 2)),
                new CompletionEntry("toString", "function", "toString()").versions(null, ServerVersion.of(0, 2, 2))
            )
        )
        .put
        (
            "bulk_find",
            ImmutableList.<CompletionEntry>of
            (
                new CompletionEntry("collation", "function", "collation(document)").versions(ServerVersion.of(3, 4, 0), ServerVersion.of(0, 2, 2)),
                new CompletionEntry("removeOne", "function", "removeOne()").versions(null, ServerVersion.of(0, 2, 2)),
                new CompletionEntry("remove", "function", "remove()").versions(null, ServerVersion.of(0, 2, 2)),
                new CompletionEntry("replaceOne", "function", "replaceOne(document)").versions(null, ServerVersion.of(0, 2, 2)),
                new CompletionEntry("updateOne", "function", "updateOne(update)").versions(null, ServerVersion.of(0, 2, 2)),
                new CompletionEntry("update", "function", "update(update)").versions(null, ServerVersion.of(0, 2, 2)),
                new CompletionEntry("upsert", "function", "upsert()").versions(null, ServerVersion.of(0, 2, 2))
            )
        )
        .put
        (
            "bulk_find_upsert",
            ImmutableList.<CompletionEntry>of
            (
                new CompletionEntry("update", "function", "update(update)"),
                new CompletionEntry("updateOne", "function", "updateOne(update)"),
                new CompletionEntry("replaceOne", "function", "replaceOne(document)")
            )
        )
        .put
        (
            "root.rs",
            ImmutableList.<CompletionEntry>of
            (
                new CompletionEntry("add", "function", "add(host, arbiterOnly?)").versions(null, ServerVersion.of(0, 5, 0)),
                new CompletionEntry("addArb", "function", "addArb(host)").versions(null, ServerVersion.of(0, 5, 0)),
                new CompletionEntry("conf", "function", "conf()").versions(null, ServerVersion.of(0, 5, 0)),
                new CompletionEntry("freeze", "function", "freeze(seconds)").versions(null, ServerVersion.of(0, 5, 0)),
                new CompletionEntry("help", "function", "help()"),
                new CompletionEntry("initiate", "function", "initiate(configuration?)").versions(null, ServerVersion.of(0, 5, 0)),
                new CompletionEntry("printReplicationInfo", "function", "printReplicationInfo()").versions(null, ServerVersion.of(0, 5, 0)),
                new CompletionEntry("printSlaveReplicationInfo", "function", "printSlaveReplicationInfo()").versions(ServerVersion.of(0, 5, 0), null).moreVersions(ServerVersion.of(4, 4, 1), null).platforms(new DatabaseProduct[]{DatabaseProduct.MONGO}),
                new CompletionEntry("printSecondaryReplicationInfo", "function", "printSecondaryReplicationInfo()").versions(ServerVersion.of(4, 4, 1), null),
                new CompletionEntry("reconfig", "function", "reconfig(configuration, force?)").versions(null, ServerVersion.of(0, 5, 0)),
                new CompletionEntry("reconfigForPSASet", "function", "reconfigForPSASet( memberIndex, config, options?)").versions(ServerVersion.of(5, 0, 0), null),
                new CompletionEntry("remove", "function", "remove(hostname)").versions(null, ServerVersion.of(0, 5, 0)),
                new CompletionEntry("slaveOk", "function", "slaveOk()"),
                new CompletionEntry("status", "function", "status()").versions(null, ServerVersion.of(0, 5, 0)),
                new CompletionEntry("stepDown", "function", "stepDown(stepDownSecs?, secondaryCatchUpPeriodSecs?)").versions(null, ServerVersion.of(0, 5, 0)),
                new CompletionEntry("syncFrom", "function", "syncFrom(host)").versions(null, ServerVersion.of(0, 5, 0))
            )
        )
        .put
        (
            "root.sh",
            ImmutableList.<CompletionEntry>of
            (
                new CompletionEntry("_adminCommand", "function", "_adminCommand(command, checkMongos)"),
                new CompletionEntry("balancerCollectionStatus", "function", "balancerCollectionStatus(namespace)").versions(ServerVersion.of(4, 4, 0), ServerVersion.of(0, 5, 0)),
                new CompletionEntry("getBalancerLockDetails", "function", "getBalancerLockDetails()"),
                new CompletionEntry("getShardedDataDistribution", "function", "getShardedDataDistribution()", buildDocument(DocLinks.mongoshDocs.baseUrl() + "shardedDataDistribution/", DocElementType.DESCRIPTION, "Runs the $shardedDataDistribution aggregation stage and returns a cursor for the result")).platforms(new DatabaseProduct[]{DatabaseProduct.MONGOSH}).versions(null, ServerVersion.of(1, 6, 0)),
                new CompletionEntry("_checkFullName", "function", "_checkFullName(namespace)"),
                new CompletionEntry("_checkMongos", "function", "_checkMongos()"),
                new CompletionEntry("_lastMigration", "function", "_lastMigration(namespace)"),
                new CompletionEntry("addShard", "function", "addShard(host)").versions(null, ServerVersion.of(0, 5, 0)),
                new CompletionEntry("addShardTag", "function", "addShardTag(shard, tag)").versions(null, ServerVersion.of(0, 5, 0)),
                new CompletionEntry("addShardToZone", "function", "addShardToZone(shard, zone)").versions(ServerVersion.of(3, 4, 0), ServerVersion.of(0, 5, 0)),
                new CompletionEntry("addTagRange", "function", "addTagRange(namespace, min, max, tag)").versions(ServerVersion.of(3, 4, 0), ServerVersion.of(0, 5, 0)),
                new CompletionEntry("enableAutoSplit", "function", "enableAutoSplit()", buildDocument(DocLinks.shellDocs.baseUrl() + "enableAutoSplit/", DocElementType.DESCRIPTION, "Enables the autosplit flag in the config.settings collection. When auto-splitting is enabled for a sharded cluster, MongoDB automatically splits chunks based on the shard key values the chunk represents to keep the chunks from growing too large.", DocElementType.DESCRIPTION, "You can only run sh.enableAutoSplit() from a mongosh session that is connected to a mongos instance.")).platforms(new DatabaseProduct[]{DatabaseProduct.MONGOSH}).versions(null, ServerVersion.of(0, 5, 0)),
                new CompletionEntry("disableAutoSplit", "function", "disableAutoSplit()", buildDocument(DocLinks.shellDocs.baseUrl() + "disableAutoSplit/", DocElementType.DESCRIPTION, "Disables the autosplit flag in the config.settings collection. When auto-splitting is enabled for a sharded cluster, MongoDB automatically splits chunks based on the shard key values the chunk represents to keep the chunks from growing too large.", DocElementType.DESCRIPTION, "You can only run sh.disableAutoSplit() from a mongosh session that is connected to a mongos instance.")).platforms(new DatabaseProduct[]{DatabaseProduct.MONGOSH}).versions(null, ServerVersion.of(0, 5, 0)),
                new CompletionEntry("updateZoneKeyRange", "function", "updateZoneKeyRange(namespace, min, max, zone)").versions(ServerVersion.of(3, 4, 0), ServerVersion.of(0, 5, 0)),
                new CompletionEntry("removeTagRange", "function", "removeTagRange(namespace, min, max, tag)").versions(null, ServerVersion.of(0, 5, 0)),
                new CompletionEntry("removeRangeFromZone", "function", "removeRangeFromZone(namespace, min, max)").versions(ServerVersion.of(3, 4, 0), ServerVersion.of(0, 5, 0)),
                new CompletionEntry("disableBalancing", "function", "disableBalancing(namespace)").versions(null, ServerVersion.of(0, 5, 0)),
                new CompletionEntry("reshardCollection", "function", "reshardCollection(namespace, key, unique?, options?)", buildDocument(DocLinks.shellDocs.baseUrl() + "reshardCollection/", DocElementType.DESCRIPTION, "This method changes the shard key for a collection and changes the distribution of your data.")).versions(ServerVersion.of(5, 0, 0), ServerVersion.of(0, 14, 0)),
                new CompletionEntry("enableBalancing", "function", "enableBalancing(namespace)").versions(null, ServerVersion.of(0, 5, 0)),
                new CompletionEntry("enableSharding", "function", "enableSharding(database)").versions(null, ServerVersion.of(0, 5, 0)),
                new CompletionEntry("getBalancerHost", "function", "getBalancerHost()"),
                new CompletionEntry("getBalancerState", "function", "getBalancerState()").versions(null, ServerVersion.of(0, 5, 0)),
                new CompletionEntry("help", "function", "help()"),
                new CompletionEntry("isBalancerRunning", "function", "isBalancerRunning()").versions(null, ServerVersion.of(0, 5, 0)),
                new CompletionEntry("moveChunk", "function", "moveChunk(namespace, query, destination)").versions(null, ServerVersion.of(0, 5, 0)),
                new CompletionEntry("removeShardTag", "function", "removeShardTag(shard, tag)").versions(null, ServerVersion.of(0, 5, 0)),
                new CompletionEntry("removeShardFromZone", "function", "removeShardFromZone(shard, zone)").versions(ServerVersion.of(3, 4, 0), ServerVersion.of(0, 5, 0)),
                new CompletionEntry("setBalancerState", "function", "setBalancerState(state)").versions(null, ServerVersion.of(0, 5, 0)),
                new CompletionEntry("shardCollection", "function", "shardCollection(namespace, key, unique?, options?)").versions(null, ServerVersion.of(0, 5, 0)),
                new CompletionEntry("splitAt", "function", "splitAt(namespace, query)").versions(null, ServerVersion.of(0, 5, 0)),
                new CompletionEntry("splitFind", "function", "splitFind(namespace, query)").versions(null, ServerVersion.of(0, 5, 0)),
                new CompletionEntry("startBalancer", "function", "startBalancer(timeout?, interval?)").versions(null, ServerVersion.of(0, 5, 0)),
                new CompletionEntry("status", "function", "status(verbose?)").versions(null, ServerVersion.of(0, 5, 0)),
                new CompletionEntry("stopBalancer", "function", "stopBalancer(timeout, interval)").versions(null, ServerVersion.of(0, 5, 0)),
                new CompletionEntry("waitForBalancer", "function", "waitForBalancer(wait?, timeout, interval)"),
                new CompletionEntry("waitForBalancerOff", "function", "waitForBalancerOff(timeout, interval)"),
                new CompletionEntry("waitForDLock", "function", "waitForDLock(lockname, wait?, timeout, interval)"),
                new CompletionEntry("waitForPingChange", "function", "waitForPingChange(activePings, timeout, interval)")
            )
        )
        .put
        (
            "connection",
            ImmutableList.<CompletionEntry>of
            (
                new CompletionEntry("getDB", "function", "getDB(database)"),
                new CompletionEntry("getDBNames", "function", "getDBNames()").versions(null, ServerVersion.of(0, 13, 1)),
                new CompletionEntry("getDBs", "function", "getDBs()").versions(null, ServerVersion.of(0, 13, 1)),
                new CompletionEntry("getReadPrefMode", "function", "getReadPrefMode()"),
                new CompletionEntry("getReadPrefTagSet", "function", "getReadPrefTagSet()"),
                new CompletionEntry("setReadPref", "function", "setReadPref(mode, tagSet?)").versions(null, ServerVersion.of(0, 3, 1)),
                new CompletionEntry("setReadConcern", "function", "setReadConcern(level)").versions(null, ServerVersion.of(0, 3, 1)),
                new CompletionEntry("getReadConcern", "function", "getReadConcern()").versions(null, ServerVersion.of(0, 3, 1)),
                new CompletionEntry("setWriteConcern", "function", "setWriteConcern()", buildDocument(DocLinks.shellDocs.baseUrl() + "Mongo.setWriteConcern/", DocElementType.DESCRIPTION, "Sets the write concern for the Mongo() connection object.", DocElementType.DESCRIPTION, "The command takes the following form:", DocElementType.EXAMPLE, "db.getMongo().setWriteConcern({   w: <value>,\n   j: <boolean>,\n   wtimeout: <number>\n})")).versions(null, ServerVersion.of(0, 14, 0)),
                new CompletionEntry("getWriteConcern", "function", "getWriteConcern()", buildDocument(DocLinks.shellDocs.baseUrl() + "Mongo.getWriteConcern/", DocElementType.DESCRIPTION, "Returns the current write concern for the Mongo() connection object.\n")).versions(null, ServerVersion.of(0, 14, 0)),
                new CompletionEntry("setSlaveOk", "function", "setSlaveOk()")
            )
        )
        .put
        (
            "operators",
            operators
        )
        .put
        (
            "hashtags",
            timeHashtags
        )
        .build();
}
