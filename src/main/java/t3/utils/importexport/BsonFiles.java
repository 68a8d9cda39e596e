package t3.utils.importexport;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.bson.BsonBinaryReader;
import org.bson.Document;
import org.bson.RawBsonDocument;
import org.bson.codecs.DecoderContext;
import org.bson.codecs.DocumentCodec;

/**
 * Raw BSON files as mongodump writes them: a .bson file is the documents one after another; an
 * archive (mongodump --archive) is a magic number, a prelude (a header document and one metadata
 * document a collection, ended by a terminator) and the collections' documents in namespace blocks.
 */
public final class BsonFiles {
	static final int ARCHIVE_MAGIC = 0x8199e26d;
	private static final int TERMINATOR = -1;
	private static final DocumentCodec CODEC = new DocumentCodec();

	private BsonFiles() {
	}

	/** One collection of an archive: its namespace, its metadata (indexes, options) and its documents. */
	public record Namespace(String db, String collection, String metadata, Iterable<RawBsonDocument> documents) {
	}

	public static void writeDocument(OutputStream out, RawBsonDocument document) throws IOException {
		ByteBuffer buffer = document.getByteBuffer().asNIO();
		byte[] bytes = new byte[buffer.remaining()];
		buffer.get(bytes);
		out.write(bytes);
	}

	/** The next document, or null at the end of the stream or at a terminator. */
	static RawBsonDocument readDocument(DataInputStream in) throws IOException {
		byte[] size = new byte[4];
		int read = in.readNBytes(size, 0, 4);
		if (read == 0)
			return null;
		if (read < 4)
			throw new EOFException("Truncated BSON document");
		int length = ByteBuffer.wrap(size).order(ByteOrder.LITTLE_ENDIAN).getInt();
		if (length == TERMINATOR)
			return null;
		if (length < 5)
			throw new IOException("Invalid BSON document length " + length);
		byte[] bytes = new byte[length];
		System.arraycopy(size, 0, bytes, 0, 4);
		in.readFully(bytes, 4, length - 4);
		return new RawBsonDocument(bytes);
	}

	public static Document toDocument(RawBsonDocument raw) {
		return CODEC.decode(new BsonBinaryReader(raw.getByteBuffer().asNIO()), DecoderContext.builder().build());
	}

	/** Reads the documents of a .bson file. */
	public static long readBson(InputStream stream, Consumer<Document> sink) throws IOException {
		DataInputStream in = new DataInputStream(stream);
		long count = 0;
		for (RawBsonDocument raw; (raw = readDocument(in)) != null; count++)
			sink.accept(toDocument(raw));
		return count;
	}

	private static void writeInt(OutputStream out, int value) throws IOException {
		out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array());
	}

	private static void write(OutputStream out, Document document) throws IOException {
		writeDocument(out, new RawBsonDocument(document, CODEC));
	}

	/** Writes an archive of these collections. */
	public static long writeArchive(OutputStream out, List<Namespace> namespaces) throws IOException {
		writeInt(out, ARCHIVE_MAGIC);
		write(out, new Document("concurrent_collections", 1).append("version", "0.1").append("server_version", "").append("tool_version", "eldanex"));
		for (Namespace ns : namespaces)
			write(out, new Document("db", ns.db()).append("collection", ns.collection()).append("metadata", ns.metadata()).append("size", 0)
					.append("type", "collection"));
		writeInt(out, TERMINATOR);
		long count = 0;
		for (Namespace ns : namespaces) {
			write(out, new Document("db", ns.db()).append("collection", ns.collection()).append("EOF", false).append("CRC", 0L));
			for (RawBsonDocument document : ns.documents()) {
				writeDocument(out, document);
				count++;
			}
			writeInt(out, TERMINATOR);
		}
		for (Namespace ns : namespaces) {
			write(out, new Document("db", ns.db()).append("collection", ns.collection()).append("EOF", true).append("CRC", 0L));
			writeInt(out, TERMINATOR);
		}
		return count;
	}

	/** The receiver of an archive's collections. */
	public interface ArchiveSink {
		/** Called once a collection, before its documents, with the metadata JSON of the prelude ("" if none). */
		Consumer<Document> open(String db, String collection, String metadata);
	}

	/** Reads an archive, handing each collection's documents to the sink; returns the number of documents. */
	public static long readArchive(InputStream stream, ArchiveSink sink) throws IOException {
		DataInputStream in = new DataInputStream(stream);
		byte[] magic = in.readNBytes(4);
		if (magic.length < 4 || ByteBuffer.wrap(magic).order(ByteOrder.LITTLE_ENDIAN).getInt() != ARCHIVE_MAGIC)
			throw new IOException("Not a BSON archive (mongodump --archive)");
		Map<String, String> metadata = new LinkedHashMap<>();
		List<RawBsonDocument> prelude = new ArrayList<>();
		for (RawBsonDocument raw; (raw = readDocument(in)) != null;)
			prelude.add(raw);
		for (RawBsonDocument raw : prelude.subList(Math.min(1, prelude.size()), prelude.size())) {
			Document meta = toDocument(raw);
			metadata.put(meta.getString("db") + "." + meta.getString("collection"), meta.get("metadata", ""));
		}
		Map<String, Consumer<Document>> open = new LinkedHashMap<>();
		long count = 0;
		for (RawBsonDocument raw; (raw = readDocument(in)) != null;) {
			Document header = toDocument(raw);
			String ns = header.getString("db") + "." + header.getString("collection");
			if (Boolean.TRUE.equals(header.getBoolean("EOF"))) {
				readDocument(in);
				continue;
			}
			Consumer<Document> target = open.computeIfAbsent(ns,
					key -> sink.open(header.getString("db"), header.getString("collection"), metadata.getOrDefault(key, "")));
			for (RawBsonDocument document; (document = readDocument(in)) != null; count++)
				target.accept(toDocument(document));
		}
		return count;
	}
}
