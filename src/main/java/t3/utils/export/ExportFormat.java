package t3.utils.export;

/** The file formats of an export, with the extension of their files. */
public enum ExportFormat {
	JSON("JSON", "json"), CSV("CSV", "csv"), BSON_FOLDER("BSON folder (mongodump)", "bson"), BSON_ARCHIVE("BSON archive (mongodump --archive)", "archive");

	private final String label;
	private final String extension;

	ExportFormat(String label, String extension) {
		this.label = label;
		this.extension = extension;
	}

	public String getLabel() {
		return label;
	}

	public String getExtension() {
		return extension;
	}
}
