package t3.eldanex.gui.helpers;

import java.util.Optional;
import java.util.function.Supplier;

import org.bson.Document;
import org.pmw.tinylog.Logger;

import com.mongodb.client.MongoDatabase;

import app.utils.connman.ConnectionManager;

/** Small questions to a server that may fail. */
public final class MongoHelper {
	private MongoHelper() {
	}

	/** The supplier's value, or the fallback when asking fails. */
	public static <T> T tryGet(Supplier<T> supplier, T fallback) {
		try {
			return supplier.get();
		} catch (RuntimeException e) {
			Logger.debug(e, "Falling back to {}", fallback);
			return fallback;
		}
	}

	/** Whether the database holds a collection or view of that name. */
	public static boolean collectionExists(ConnectionManager connection, String database, String name) {
		return connection.listCollectionNames(database, true).contains(name);
	}

	/** The listCollections entry of a collection or view (name, type, options), if it exists. */
	public static Optional<Document> findCollection(MongoDatabase database, String name) {
		for (Document info : database.listCollections())
			if (info.getString("name").equals(name))
				return Optional.of(info);
		return Optional.empty();
	}
}
