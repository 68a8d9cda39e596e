/*
 * Streams documents into one JSON array file through three calls. begin opens the file, creating
 * or truncating it, and writes the opening bracket. writeAll appends items, and close writes the
 * closing bracket and closes the file.
 */
package t3.utils.tasks.data.output;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bson.Document;
import org.bson.json.JsonMode;
import org.bson.json.JsonWriterSettings;

/** Writes documents to a file as a JSON array, one relaxed-JSON document an element. */
public class JsonFileWriter implements ItemWriter {
	private static final JsonWriterSettings JSON = JsonWriterSettings.builder().outputMode(JsonMode.RELAXED).indent(true).build();
	private final Path file;
	private Writer out;
	private boolean first = true;

	public JsonFileWriter(Path file) {
		this.file = file;
	}

	@Override
	public void begin() {
		try {
			out = Files.newBufferedWriter(file, StandardCharsets.UTF_8);
			out.write("[");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public void writeAll(List items) {
		try {
			for (Object item : items) {
				// The first flag carries across writeAll calls, so several batches join into one
				// array. The first element gets only a newline and every later one a comma before
				// it, so items A then B give "[\nA,\nB".
				out.write(first ? "\n" : ",\n");
				// Every item must be a BSON Document; any other type fails with a
				// ClassCastException.
				out.write(((Document) item).toJson(JSON));
				first = false;
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public void close() {
		// If begin failed before opening the file, there is no writer to finish.
		if (out == null)
			return;
		try {
			out.write("\n]\n");
			out.close();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
