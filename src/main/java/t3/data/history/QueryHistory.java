package t3.data.history;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.bson.Document;
import org.pmw.tinylog.Logger;

import t3.utils.ResourcePaths;

/**
 * The queries run (the history) and the queries saved to files, kept in the settings folder, one
 * JSON document a line: when, the kind of query (find, aggregate, mapReduce), the connection,
 * database and collection it ran on, its text, and for a saved query its file.
 */
public final class QueryHistory {
	public static final String HISTORY_FILE = "query-history.json";
	public static final String SAVED_FILE = "saved-queries.json";

	private static final List<Runnable> savedListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

	private QueryHistory() {
	}

	/** Runs the listener whenever the saved queries change. */
	public static void addSavedListener(Runnable listener) {
		savedListeners.add(listener);
	}

	public static void removeSavedListener(Runnable listener) {
		savedListeners.remove(listener);
	}

	private static Path file(boolean saved) {
		return ResourcePaths.resolveSettingsFile(saved ? SAVED_FILE : HISTORY_FILE);
	}

	private static Document entry(String kind, String connection, String database, String collection, String text) {
		return new Document("time", new Date()).append("kind", kind).append("connection", connection).append("database", database)
			.append("collection", collection).append("text", text);
	}

	/** Adds a query that ran to the history. */
	public static synchronized void record(String kind, String connection, String database, String collection, String text) {
		try {
			Files.writeString(file(false), entry(kind, connection, database, collection, text).toJson() + "\n", StandardOpenOption.CREATE,
				StandardOpenOption.APPEND);
		} catch (IOException e) {
			Logger.warn(e, "The query history could not be written");
		}
	}

	/** Adds a query saved to the file to the saved queries, in place of an earlier save to the same file. */
	public static synchronized void recordSaved(Path path, String kind, String connection, String database, String collection, String text) {
		List<Document> saved = read(true);
		saved.removeIf(e -> path.toString().equals(e.getString("file")));
		saved.add(entry(kind, connection, database, collection, text).append("file", path.toString()));
		write(true, saved);
	}

	/** The history or the saved queries, newest first. */
	public static synchronized List<Document> list(boolean saved) {
		List<Document> entries = read(saved);
		Collections.reverse(entries);
		return entries;
	}

	public static synchronized void remove(boolean saved, Document entry) {
		List<Document> entries = read(saved);
		entries.remove(entry);
		write(saved, entries);
	}

	public static synchronized void clear(boolean saved) {
		write(saved, new ArrayList<>());
	}

	private static List<Document> read(boolean saved) {
		List<Document> entries = new ArrayList<>();
		try {
			if (Files.exists(file(saved)))
				for (String line : Files.readAllLines(file(saved)))
					if (!line.isBlank())
						entries.add(Document.parse(line));
		} catch (IOException | RuntimeException e) {
			Logger.warn(e, "The query history could not be read");
		}
		return entries;
	}

	private static void write(boolean saved, List<Document> entries) {
		StringBuilder text = new StringBuilder();
		for (Document e : entries)
			text.append(e.toJson()).append('\n');
		try {
			Files.writeString(file(saved), text);
		} catch (IOException e) {
			Logger.warn(e, "The query history could not be written");
		}
		if (saved)
			savedListeners.forEach(Runnable::run);
	}
}
