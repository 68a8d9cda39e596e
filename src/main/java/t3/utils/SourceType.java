package t3.utils;

/** What an export reads: a whole collection, or the documents a query finds. */
public enum SourceType {
	COLLECTION("Collection"), QUERY("Query");

	private final String name;

	SourceType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** The files a source's text is loaded from. */
	public FileTypeFilter[] getFileFilters() {
		return new FileTypeFilter[] { new FileTypeFilter("JSON query (*.json)", "*.json"), new FileTypeFilter("All files", "*") };
	}
}
