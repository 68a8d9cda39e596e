/*
 * Writes each export item's documents to its file in the format chosen in the shared
 * ExportContext. A BSON archive gathers every item's namespace, metadata and cursor and writes
 * them to one file, while the other formats write item by item and add up the counts. Documents
 * come from a find on the item's source collection with its query. Every item's target must be a
 * FileTarget, because pathOf casts it. Missing parent folders are created before any file is
 * opened.
 */
package t3.utils.export;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bson.Document;
import org.bson.RawBsonDocument;
import org.bson.json.JsonWriterSettings;

import com.mongodb.client.FindIterable;
import com.mongodb.client.MongoCollection;

import t3.eldanex.gui.helpers.MongoHelper;
import t3.utils.export.model.ExportInfo;
import t3.utils.export.sources.CollectionSource;
import t3.utils.export.targets.FileTarget;
import t3.utils.importexport.BsonFiles;
import t3.utils.importexport.TextFormats;

/**
 * Runs an export through the driver: each item's documents (all, or those its query finds) are
 * written to its file in the context's format; a BSON archive holds all items in the first item's
 * file; a BSON folder gets a .metadata.json beside each .bson file, with the indexes and options.
 */
public class ExportManager {
	private final ExportContext context;

	public ExportManager(ExportContext context) {
		this.context = context;
	}

	/** Exports the items; returns the number of documents written. */
	public long export(List<ExportInfo> items) throws IOException {
		// An empty list writes no file and returns 0.
		if (items.isEmpty())
			return 0;
		// The find iterables are only built in this loop; the archive write iterates them.
		if (context.getFormat() == ExportFormat.BSON_ARCHIVE) {
			List<BsonFiles.Namespace> namespaces = new ArrayList<>();
			for (ExportInfo item : items) {
				CollectionSource source = item.getSourceCollection();
				namespaces.add(new BsonFiles.Namespace(source.getDatabaseName(), source.getCollectionName(), metadata(source).toJson(),
						find(item, RawBsonDocument.class)));
			}
			// Only the first item's path is used, and the other items' targets are ignored for the
			// archive.
			try (OutputStream out = open(pathOf(items.get(0)))) {
				return BsonFiles.writeArchive(out, namespaces);
			}
		}
		long count = 0;
		for (ExportInfo item : items)
			count += export(item);
		return count;
	}

	private long export(ExportInfo item) throws IOException {
		Path path = pathOf(item);
		long count = 0;
		switch (context.getFormat()) {
		case BSON_FOLDER:
			// RawBsonDocument keeps the stored bytes, so documents are written without being
			// decoded.
			try (OutputStream out = open(path)) {
				for (RawBsonDocument document : find(item, RawBsonDocument.class)) {
					BsonFiles.writeDocument(out, document);
					count++;
				}
			}
			// For example, out/users.bson gives out/users.metadata.json; a name not ending in
			// .bson keeps its whole file name before the suffix.
			String name = path.getFileName().toString().replaceFirst("\\.bson$", "");
			Files.writeString(path.resolveSibling(name + ".metadata.json"), metadata(item.getSourceCollection()).toJson());
			return count;
		case CSV:
			// Split on commas, drop blanks and strip the rest, e.g. " a, ,b " gives [a, b].
			List<String> fields = new ArrayList<>();
			for (String field : item.getOptions().fields.split(","))
				if (!field.isBlank())
					fields.add(field.strip());
			// With no fields given, a first pass over the query's results collects them, and the
			// second find at the write loop runs the query again.
			if (fields.isEmpty())
				for (Document document : find(item, Document.class))
					TextFormats.collectFields(document, fields);
			try (Writer out = Files.newBufferedWriter(create(path), StandardCharsets.UTF_8)) {
				// For CSV, checked means a header row of the field names.
				if (item.getOptions().checked)
					TextFormats.writeCsvRow(out, fields);
				for (Document document : find(item, Document.class)) {
					List<String> cells = new ArrayList<>();
					for (String field : fields)
						cells.add(TextFormats.csvText(TextFormats.valueAt(document, field)));
					TextFormats.writeCsvRow(out, cells);
					count++;
				}
			}
			return count;
		default:
			// The default branch covers JSON, written in the mode of the chosen variant.
			JsonWriterSettings settings = TextFormats.jsonSettings(context.settings.getVariant().getMode());
			// Array output is "[", then each document after "\n" or ",\n", then "\n]\n", e.g. two
			// documents give "[\n{..},\n{..}\n]\n" and none gives "[\n]\n". Otherwise one document
			// per line.
			boolean array = item.getOptions().checked;
			try (Writer out = Files.newBufferedWriter(create(path), StandardCharsets.UTF_8)) {
				if (array)
					out.write("[");
				for (Document document : find(item, Document.class)) {
					if (array)
						out.write(count == 0 ? "\n" : ",\n");
					out.write(document.toJson(settings));
					if (!array)
						out.write("\n");
					count++;
				}
				if (array)
					out.write("\n]\n");
			}
			return count;
		}
	}

	private static <T> FindIterable<T> find(ExportInfo item, Class<T> type) {
		MongoCollection<T> collection = item.getSourceCollection().getCollection().withDocumentClass(type);
		// A blank query matches all documents; other text is parsed as a JSON filter.
		return collection.find(item.getQuery().isBlank() ? new Document() : Document.parse(item.getQuery()));
	}

	/** The collection's options and indexes, as mongodump keeps them. */
	private static Document metadata(CollectionSource source) {
		// Options come from the collection's listing entry, and an absent entry or options field
		// becomes an empty document.
		Document options = MongoHelper.findCollection(source.getConnection().getDatabase(source.getDatabaseName()), source.getCollectionName())
				.map(info -> info.get("options", Document.class)).orElse(null);
		List<Document> indexes = source.getCollection().listIndexes().into(new ArrayList<>());
		// Any "ns" entry is removed from each index spec before it is written.
		for (Document index : indexes)
			index.remove("ns");
		return new Document("options", options == null ? new Document() : options).append("indexes", indexes);
	}

	private static Path pathOf(ExportInfo item) {
		return ((FileTarget) item.getTarget()).getPath();
	}

	/**
	 * A bare file name has no parent, so nothing is created and the path is used as given.
	 */
	private static Path create(Path path) throws IOException {
		if (path.getParent() != null)
			Files.createDirectories(path.getParent());
		return path;
	}

	/**
	 * The caller closes the stream, which flushes its buffer.
	 */
	private static OutputStream open(Path path) throws IOException {
		return new BufferedOutputStream(Files.newOutputStream(create(path)));
	}

}
