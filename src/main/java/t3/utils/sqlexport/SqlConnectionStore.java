/*
 * Keeps the saved SQL connections as one JSON document in the settings folder, with the entries in
 * a "connections" array. Loading, saving and lookup all resolve the same path through file(); save
 * rewrites the whole file, and find reads the file again on each call.
 */
package t3.utils.sqlexport;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bson.Document;
import org.bson.json.JsonWriterSettings;

import t3.utils.ResourcePaths;

/** The saved SQL connections, kept as JSON in the settings folder. */
public class SqlConnectionStore {
	static Path file() {
		return ResourcePaths.resolveSettingsFile("sql-connections.json");
	}

	public static List<SqlConnectionInfo> load() {
		List<SqlConnectionInfo> list = new ArrayList<>();
		try {
			// A missing file gives an empty list, not an error.
			if (Files.isRegularFile(file())) {
				for (Document d : Document.parse(Files.readString(file(), StandardCharsets.UTF_8)).getList("connections", Document.class))
					list.add(SqlConnectionInfo.fromDocument(d));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return list;
	}

	public static void save(List<SqlConnectionInfo> connections) {
		List<Document> docs = new ArrayList<>();
		connections.forEach(c -> docs.add(c.toDocument()));
		try {
			// Creates the settings folder first, so the first save still works when the folder
			// does not exist yet.
			Files.createDirectories(file().getParent());
			// Writes indented JSON and replaces any earlier contents, so the list passed in must
			// be complete.
			Files.writeString(file(), new Document("connections", docs).toJson(JsonWriterSettings.builder().indent(true).build()),
					StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The saved connection of this name, or null. */
	public static SqlConnectionInfo find(String name) {
		// When names repeat, the first match in file order is returned.
		return load().stream().filter(c -> c.name.equals(name)).findFirst().orElse(null);
	}
}
