package t3.utils;

/** A name and a file pattern of a file dialog. */
public class FileTypeFilter {
	private final String name;
	private final String extension;

	public FileTypeFilter(String name, String extension) {
		this.name = name;
		this.extension = extension;
	}

	public String getName() {
		return name;
	}

	public String getExtension() {
		return extension;
	}
}
