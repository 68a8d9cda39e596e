package t3.utils.export;

/** What an export reads, as the export dialog describes it above its table. */
public interface ExportSource {
	String getName();

	/** The namespace (database.collection) the export reads first; null when there is none. */
	String getPath();

	String getLabel();

	/** The sources in one line; null when there are none. */
	String getSummary();

	/** What to do while nothing is chosen; null once something is. */
	String getEmptyMessage();

	/** Whether the source's documents can't be changed. */
	boolean isReadOnly();
}
