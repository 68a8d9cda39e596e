package t3.utils;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The one settings folder of the program: under the user's home by default, moved by the system
 * property {@value #SETTINGS_DIR_PROPERTY} (tests and tries point it at a temporary folder).
 */
public class ResourcePaths {

	public static final String SETTINGS_DIR_PROPERTY = "eldanex.settings.dir";

	/** The settings folder, created on first use. */
	public static Path getCommonSettingsPath() {
		String dir = System.getProperty(SETTINGS_DIR_PROPERTY);
		Path path = dir != null ? Paths.get(dir) : Paths.get(System.getProperty("user.home"), ".eldanex");
		try {
			return Files.createDirectories(path);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** A settings file (window state, connections, ...) in the settings folder. */
	public static Path resolveSettingsFile(String name) {
		return getCommonSettingsPath().resolve(name);
	}

	/** A property store file, kept in the settings folder's "stores" folder. */
	public static Path resolveStoreFile(String name) {
		Path stores = getCommonSettingsPath().resolve("stores");
		try {
			return Files.createDirectories(stores).resolve(name);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
