package t3.utils.importexport.paths;

import java.nio.file.Path;

/** Paths of files written for a server's databases and collections. */
public final class FilePaths {
	private FilePaths() {
	}

	/**
	 * The path with characters that file names cannot hold (as in names built from connection,
	 * database and collection names) replaced by "_" in its file name, made absolute.
	 */
	public static Path adjustPath(Path file) {
		String name = file.getFileName().toString().replaceAll("[\\\\/:*?\"<>|\\s]+", "_");
		Path parent = file.toAbsolutePath().getParent();
		return parent == null ? Path.of(name).toAbsolutePath() : parent.resolve(name);
	}
}
