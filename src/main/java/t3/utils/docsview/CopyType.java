package t3.utils.docsview;

/** What a documents view copies to the clipboard from its selection. */
public enum CopyType {
	/** The selected values as plain text, one a line. */
	VALUE_AS_TEXT,
	/** The selected value as JSON. */
	VALUE,
	/** The selected field as "name": value. */
	FIELD,
	/** The dotted path of the selected field. */
	FIELD_PATH,
	/** The creation time held in the selected ObjectId. */
	OBJECT_ID_DATE
}
