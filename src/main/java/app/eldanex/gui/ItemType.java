package app.eldanex.gui;

/** The kind of a database item that a label names. */
public enum ItemType {
	COLLECTION,
	VIEW,
	BUCKET
}
