package t3.utils.export;

import java.nio.file.Path;

/** The settings shared by the items of one export: the folder of the files and the JSON variant. */
public class ExportSettings {
	private Path folder;
	private JsonVariant variant = JsonVariant.JSON_MONGOEXPORT;

	public ExportSettings(Path folder) {
		this.folder = folder;
	}

	public Path getFolder() {
		return folder;
	}

	public void setFolder(Path folder) {
		this.folder = folder;
	}

	public JsonVariant getVariant() {
		return variant;
	}

	public void setVariant(JsonVariant variant) {
		this.variant = variant;
	}
}
