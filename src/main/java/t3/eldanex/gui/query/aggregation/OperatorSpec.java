/*
 * Lists the aggregation pipeline stages, each pairing its operator name as written in a stage with
 * a one-sentence description. The constants are kept in alphabetical order, and each constant's
 * name is its operator name without the dollar sign, in upper case.
 */
package t3.eldanex.gui.query.aggregation;

/** The stages of an aggregation pipeline, with their operator name and what each does. */
public enum OperatorSpec {
	/**
	 * Declaration order is the order values() returns, so a new stage goes in at its alphabetical
	 * place; that shifts the ordinal of every later constant.
	 */
	ADDFIELDS("$addFields", "Adds new fields to documents."),
	BUCKET("$bucket", "Categorizes incoming documents into groups, called buckets, based on a specified expression and bucket boundaries."),
	BUCKETAUTO("$bucketAuto", "Categorizes incoming documents into a specific number of groups, called buckets, based on a specified expression."),
	COLLSTATS("$collStats", "Returns statistics regarding a collection or view."),
	COUNT("$count", "Returns a count of the number of documents at this stage of the aggregation pipeline."),
	CURRENTOP("$currentOp", "Returns information on active and/or dormant operations for the deployment."),
	DENSIFY("$densify", "Creates new documents in a sequence of documents where certain values in a field are missing."),
	DOCUMENTS("$documents", "Returns literal documents from input values."),
	FACET("$facet", "Processes multiple aggregation pipelines within a single stage on the same set of input documents."),
	FILL("$fill", "Populates null and missing field values within documents."),
	GEONEAR("$geoNear", "Returns an ordered stream of documents based on the proximity to a geospatial point."),
	GRAPHLOOKUP("$graphLookup", "Performs a recursive search on a collection."),
	GROUP("$group", "Groups input documents by a specified identifier expression and applies the accumulator expressions."),
	INDEXSTATS("$indexStats", "Returns statistics regarding the use of each index for the collection."),
	LIMIT("$limit", "Passes the first n documents unmodified to the pipeline."),
	LISTLOCALSESSIONS("$listLocalSessions", "Lists all active sessions recently in use on the currently connected mongos or mongod instance."),
	LISTSAMPLEDQUERIES("$listSampledQueries", "Lists sampled queries for all collections or a specific collection."),
	LISTSEARCHINDEXES("$listSearchIndexes", "Returns information about existing Atlas Search indexes on a specified collection."),
	LISTSESSIONS("$listSessions", "Lists all sessions that have been active long enough to propagate to the system.sessions collection."),
	LOOKUP("$lookup", "Performs a left outer join to another collection in the same database."),
	MATCH("$match", "Filters the document stream to allow only matching documents to pass unmodified into the next stage."),
	MERGE("$merge", "Writes the resulting documents of the aggregation pipeline to a collection."),
	/**
	 * The last-stage rule lives only in this text; the enum does not check where a stage is used.
	 */
	OUT("$out", "Writes the resulting documents of the aggregation pipeline to a collection; must be the last stage."),
	PLANCACHESTATS("$planCacheStats", "Returns plan cache information for a collection."),
	PROJECT("$project", "Reshapes each document in the stream, such as by adding new fields or removing existing fields."),
	REDACT("$redact", "Reshapes each document in the stream by restricting the content based on information stored in the documents themselves."),
	REPLACEROOT("$replaceRoot", "Replaces a document with the specified embedded document."),
	/**
	 * REPLACEWITH and REPLACEROOT are separate constants, so a lookup by operator name finds each
	 * under its own spelling.
	 */
	REPLACEWITH("$replaceWith", "Replaces a document with the specified embedded document; an alias for $replaceRoot."),
	SAMPLE("$sample", "Randomly selects the specified number of documents from its input."),
	SEARCH("$search", "Performs a full-text search of the field or fields in an Atlas collection."),
	/**
	 * Likewise, SET and ADDFIELDS stay distinct constants with their own operator names.
	 */
	SET("$set", "Adds new fields to documents; an alias for $addFields."),
	SETWINDOWFIELDS("$setWindowFields", "Groups documents into windows and applies one or more operators to the documents in each window."),
	SKIP("$skip", "Skips the first n documents and passes the remaining documents unmodified to the pipeline."),
	SORT("$sort", "Reorders the document stream by a specified sort key."),
	SORTBYCOUNT("$sortByCount", "Groups incoming documents based on the value of a specified expression, then computes the count of documents in each distinct group."),
	UNIONWITH("$unionWith", "Performs a union of two collections."),
	UNSET("$unset", "Removes or excludes fields from documents."),
	UNWIND("$unwind", "Deconstructs an array field from the input documents to output a document for each element.");

	/**
	 * Keeps the leading dollar sign; for example, MATCH gives "$match", the key of a stage
	 * document such as {"$match": {...}}.
	 */
	private final String operatorName;
	private final String definition;

	/**
	 * Both values are fixed per constant, so a stage's name and text never change once the enum is
	 * loaded.
	 */
	OperatorSpec(String operatorName, String definition) {
		this.operatorName = operatorName;
		this.definition = definition;
	}

	public String getOperatorName() {
		return operatorName;
	}

	/**
	 * Plain text for the user, with no markup.
	 */
	public String getDefinition() {
		return definition;
	}
}
