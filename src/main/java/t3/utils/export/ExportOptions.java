package t3.utils.export;

/** The options of one export format. */
public class ExportOptions {
	/** JSON: all documents in one array (mongoexport --jsonArray). CSV: a header row of the field names. */
	public boolean checked;
	/** CSV: the field paths written, comma separated; empty for the fields of the documents. */
	public String fields = "";
}
