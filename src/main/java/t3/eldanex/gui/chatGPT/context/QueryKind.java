package t3.eldanex.gui.chatGPT.context;

/** What a piece of code from an AI answer is, which decides the tab it opens in. */
enum QueryKind {
	/** One find on a collection: a collection tab with the query. */
	FIND_QUERY,
	/** One aggregate on a collection: an aggregation tab with the pipeline. */
	AGGREGATION,
	/** Any other code: a shell tab with the script. */
	SCRIPT
}
