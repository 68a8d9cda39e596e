package t3.utils.view;

import org.bson.Document;
import org.bson.conversions.Bson;

import com.mongodb.client.MongoCollection;

/** What a documents view shows: a collection and the query typed for it. */
public interface ViewContext {
	MongoCollection<Document> getCollection();

	/** Reads the query the user typed; a query that does not parse shows an error and answers false. */
	boolean applyChanges();

	Bson getFilter();

	Bson getProjection();

	Bson getSort();

	/** The index hint, or null for none. */
	Bson getHint();

	int getSkip();

	/** 0 for no limit. */
	int getLimit();

	/** The settings of the connection the collection is read through. */
	app.utils.connman.ConnectionConfig getConnection();

	/** The open connection the collection is read through. */
	app.utils.connman.ConnectionManager getConnectionManager();
}
