package t3.utils.completion;

import com.google.common.collect.ImmutableList;

import t3.eldanex.gui.query.aggregation.OperatorSpec;
import t3.utils.CompletionEntry;
import t3.utils.connman.version.ServerVersion;

/**
 * Static catalog of operator completions and their help text. It holds no per-instance state, so
 * everything is reached through the static list below. Several operator names appear more than
 * once because the same token means different things in find filters, projections, update
 * documents, pipeline expressions, accumulators and meta-query options. Consumers must not assume
 * that a name identifies a single entry.
 */
public class ShellHelpCatalog {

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
}
