package t3.utils;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.pmw.tinylog.Logger;

/** Reads and writes flat settings maps as properties files. */
public class SettingsStore {

	private static final SettingsStore INSTANCE = new SettingsStore();

	public static SettingsStore getInstance() {
		return INSTANCE;
	}

	/** The saved map, or an empty one when the file is missing or unreadable. */
	public synchronized Map load(Path file) {
		Map map = new HashMap();
		if (!Files.isRegularFile(file))
			return map;
		Properties properties = new Properties();
		try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
			properties.load(reader);
			map.putAll(properties);
		} catch (IOException e) {
			Logger.error(e, "Could not read settings {}", file);
		}
		return map;
	}

	/** Writes every entry of the map, values as their text. */
	public synchronized void save(Path file, Map settings) {
		Properties properties = new Properties();
		settings.forEach((k, v) -> properties.setProperty(String.valueOf(k), String.valueOf(v)));
		try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
			properties.store(writer, null);
		} catch (IOException e) {
			Logger.error(e, "Could not save settings {}", file);
		}
	}
}
