package t3.utils.export.targets;

import java.nio.file.Path;

import app.utils.connman.ConnectionManager;

/** A file (or, for a BSON folder, a .bson file inside the folder) the export writes. */
public class FileTarget implements ExportTarget {
	private final Path path;

	public FileTarget(Path path) {
		this.path = path;
	}

	public Path getPath() {
		return path;
	}

	@Override
	public boolean requiresConnection() {
		return false;
	}

	@Override
	public ConnectionManager getConnection() {
		return null;
	}

	@Override
	public String toString() {
		return path.toString();
	}
}
