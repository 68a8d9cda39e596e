package t3.utils.export.source;

/** The kinds of source a unit reads from, stored by name as a source map's "type". */
public enum TableNode {
	/** A database of a connection (a collection of it when one is named). */
	DATABASE
}
