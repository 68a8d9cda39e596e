package t3.utils.export;

import java.nio.file.Path;
import java.nio.file.Paths;

public final class PathUtils {
	private PathUtils() {
	}

	/** An absolute, normalized path; "~" and relative paths start from the user's home. */
	public static Path resolve(Path path) {
		String text = path.toString();
		if (text.equals("~") || text.startsWith("~/"))
			path = Paths.get(System.getProperty("user.home"), text.substring(1).replaceFirst("^/", ""));
		else if (!path.isAbsolute())
			path = Paths.get(System.getProperty("user.home")).resolve(path);
		return path.toAbsolutePath().normalize();
	}
}
