package t3.utils.query.cursor;

import org.bson.BsonValue;
import org.bson.Document;

import com.mongodb.client.FindIterable;
import com.mongodb.client.MongoCursor;

import app.utils.connman.ConnectionManager;

import java.util.concurrent.TimeUnit;

/**
 * A find on a collection, set up step by step and run on the first {@link #hasNext()}, so errors of
 * the query (a bad hint, a time limit) come from there.
 */
public class DocumentCursor {
	private final FindIterable<Document> find;
	private MongoCursor<Document> cursor;

	private DocumentCursor(FindIterable<Document> find) {
		this.find = find;
	}

	public static DocumentCursor create(ConnectionManager connection, String database, String collection) {
		return new DocumentCursor(connection.getDatabase(database).getCollection(collection).find());
	}

	/** An index by its key document, or by its name when a string. */
	public DocumentCursor hint(BsonValue index) {
		if (index.isString())
			find.hintString(index.asString().getValue());
		else
			find.hint(index.asDocument());
		return this;
	}

	public DocumentCursor sort(Document sort) {
		find.sort(sort);
		return this;
	}

	public DocumentCursor limit(int limit) {
		find.limit(limit);
		return this;
	}

	public DocumentCursor maxTime(long millis) {
		find.maxTime(millis, TimeUnit.MILLISECONDS);
		return this;
	}

	public boolean hasNext() {
		if (cursor == null)
			cursor = find.iterator();
		return cursor.hasNext();
	}

	public Document nextDocument() {
		hasNext();
		return cursor.next();
	}
}
