package t3.utils.importexport;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.bson.Document;

import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoDatabase;

import t3.utils.export.InsertMode;

/**
 * The sources of an import, read and written through the driver: a JSON or CSV file, a .bson file,
 * a folder of .bson files (mongodump), a BSON archive, or another collection. Each returns the
 * number of documents imported.
 */
public final class ImportSources {
	private ImportSources() {
	}

	public static long importJson(Path file, MongoCollection<Document> target, InsertMode mode) throws IOException {
		DocumentImporter importer = new DocumentImporter(target, mode);
		TextFormats.readJson(Files.readString(file, StandardCharsets.UTF_8), importer);
		return importer.finish();
	}

	public static long importCsv(Path file, MongoCollection<Document> target, InsertMode mode) throws IOException {
		DocumentImporter importer = new DocumentImporter(target, mode);
		TextFormats.readCsv(Files.readString(file, StandardCharsets.UTF_8), importer);
		return importer.finish();
	}

	/** One .bson file into the target; its .metadata.json beside it, if any, gives the indexes. */
	public static long importBson(Path file, MongoDatabase database, String collection, InsertMode mode) throws IOException {
		DocumentImporter importer = new DocumentImporter(database.getCollection(collection), mode);
		try (InputStream in = new BufferedInputStream(Files.newInputStream(file))) {
			BsonFiles.readBson(in, importer);
		}
		Path metadata = file.resolveSibling(file.getFileName().toString().replaceFirst("\\.bson$", "") + ".metadata.json");
		if (Files.isRegularFile(metadata))
			createIndexes(database, collection, Files.readString(metadata));
		return importer.finish();
	}

	/** Every .bson file of the folder and its subfolders, each into the collection of its name in the database. */
	public static long importBsonFolder(Path folder, MongoDatabase database, InsertMode mode) throws IOException {
		List<Path> files;
		try (Stream<Path> walk = Files.walk(folder)) {
			files = walk.filter(p -> Files.isRegularFile(p) && p.getFileName().toString().endsWith(".bson")).sorted().toList();
		}
		if (files.isEmpty())
			throw new IOException("No .bson files in " + folder);
		long count = 0;
		for (Path file : files)
			count += importBson(file, database, file.getFileName().toString().replaceFirst("\\.bson$", ""), mode);
		return count;
	}

	/** The collections of an archive into the database, under their own names, or all into one collection if one is named. */
	public static long importArchive(Path file, MongoDatabase database, String collection, InsertMode mode) throws IOException {
		List<DocumentImporter> importers = new ArrayList<>();
		try (InputStream in = new BufferedInputStream(Files.newInputStream(file))) {
			BsonFiles.readArchive(in, (db, name, metadata) -> {
				String target = collection == null || collection.isBlank() ? name : collection;
				if (!metadata.isEmpty())
					createIndexes(database, target, metadata);
				DocumentImporter importer = new DocumentImporter(database.getCollection(target), mode);
				importers.add(importer);
				return importer;
			});
		}
		long count = 0;
		for (DocumentImporter importer : importers)
			count += importer.finish();
		return count;
	}

	/** The documents of another collection, of any open connection. */
	public static long importCollection(MongoCollection<Document> source, MongoCollection<Document> target, InsertMode mode) {
		DocumentImporter importer = new DocumentImporter(target, mode);
		for (Document document : source.find())
			importer.accept(document);
		return importer.finish();
	}

	/** The indexes of mongodump's metadata JSON, but _id's. */
	static void createIndexes(MongoDatabase database, String collection, String metadata) {
		for (Document index : Document.parse(metadata).getList("indexes", Document.class, List.of())) {
			if ("_id_".equals(index.getString("name")))
				continue;
			index.remove("v");
			index.remove("ns");
			database.runCommand(new Document("createIndexes", collection).append("indexes", List.of(index)));
		}
	}
}
