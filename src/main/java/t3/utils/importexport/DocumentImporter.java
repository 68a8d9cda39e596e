/*
 * Collects documents passed to accept and writes them to the target collection as one ordered bulk
 * write per 500 documents. The batch list and count are shared by accept, flush and finish, so
 * finish must be called last, or up to 499 documents stay unwritten.
 */
package t3.utils.importexport;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import org.bson.Document;
import org.bson.types.ObjectId;

import com.mongodb.client.MongoCollection;
import com.mongodb.client.model.BulkWriteOptions;
import com.mongodb.client.model.Filters;
import com.mongodb.client.model.InsertOneModel;
import com.mongodb.client.model.Projections;
import com.mongodb.client.model.ReplaceOneModel;
import com.mongodb.client.model.ReplaceOptions;
import com.mongodb.client.model.WriteModel;

import t3.utils.export.InsertMode;

/**
 * Writes imported documents into a collection in batches. A document whose _id the collection holds
 * replaces that document (OVERWRITE_EXISTING) or is inserted with a new ObjectId
 * (INSERT_WITH_NEW_ID_ON_CLASH).
 */
public class DocumentImporter implements Consumer<Document> {
	private static final int BATCH = 500;
	private final MongoCollection<Document> target;
	private final InsertMode mode;
	private final List<Document> batch = new ArrayList<>();
	private long count;

	public DocumentImporter(MongoCollection<Document> target, InsertMode mode) {
		this.target = target;
		this.mode = mode;
	}

	@Override
	public void accept(Document document) {
		batch.add(document);
		// The flush runs as soon as the 500th document arrives, so the batch never holds more than
		// 500 between calls.
		if (batch.size() >= BATCH)
			flush();
	}

	/** Writes what is left; returns the number of documents written. */
	public long finish() {
		flush();
		return count;
	}

	private void flush() {
		if (batch.isEmpty())
			return;
		List<WriteModel<Document>> writes = new ArrayList<>();
		// An upserting replace writes the document whether or not its _id is stored; documents
		// without _id are plain inserts.
		if (mode == InsertMode.OVERWRITE_EXISTING) {
			for (Document document : batch)
				writes.add(document.containsKey("_id")
						? new ReplaceOneModel<>(Filters.eq("_id", document.get("_id")), document, new ReplaceOptions().upsert(true))
						: new InsertOneModel<>(document));
		} else {
			List<Object> ids = new ArrayList<>();
			for (Document document : batch)
				if (document.containsKey("_id"))
					ids.add(document.get("_id"));
			Set<Object> existing = new HashSet<>();
			// One query per batch finds which _ids the collection already holds; it is skipped
			// when no document has an _id.
			if (!ids.isEmpty())
				for (Document found : target.find(Filters.in("_id", ids)).projection(Projections.include("_id")))
					existing.add(found.get("_id"));
			Set<Object> seen = new HashSet<>();
			for (Document document : batch) {
				Object id = document.get("_id");
				// An _id is renewed when it is stored or was used earlier in this batch; two
				// documents with _id 7 and none stored: the first keeps 7, the second gets a new
				// ObjectId.
				if (id != null && (existing.contains(id) || !seen.add(id)))
					document.put("_id", new ObjectId());
				writes.add(new InsertOneModel<>(document));
			}
		}
		target.bulkWrite(writes, new BulkWriteOptions().ordered(true));
		// The count grows only after bulkWrite returns, so a failed write leaves the count and
		// batch unchanged.
		count += batch.size();
		batch.clear();
	}
}
