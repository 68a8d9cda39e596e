/*
 * Supplies completions from a live database connection. It offers "db" as the only root. Both the
 * sibling and the sister lookup return this connection's info whatever name is passed. Member and
 * index completions are always empty. A collection's schema is inferred by sampling a few
 * documents and is cached per "database.collection" key for the provider's lifetime.
 */
package t3.utils.completion;

import com.mongodb.MongoExecutionTimeoutException;
import com.mongodb.MongoQueryException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import org.apache.commons.lang3.StringUtils;
import org.bson.BsonValue;
import org.bson.Document;

import t3.utils.BsonUtils;
import t3.utils.CompletionEntry;
import app.utils.connman.ConnectionManager;
import app.utils.connman.ConnectionInfo;
import app.utils.document.CompletionResult;
import t3.utils.query.cursor.DocumentCursor;

public class DatabaseCompletionProvider extends CompletionProvider {
  /**
   * Caps how many documents are sampled per collection to infer its fields.
   */
  private final int BATCH_SIZE = 10;
  /**
   * Keyed by database and collection name. Entries live as long as the provider.
   */
  private final Map cache;
  private final ConnectionManager connection;
  private final String databaseName;

  public DatabaseCompletionProvider(ConnectionManager connection, String databaseName) {
    this.connection = connection;
    this.databaseName = databaseName;
    this.cache = new ConcurrentHashMap();
  }

  public String getDatabaseName() {
    return databaseName;
  }

  /**
   * Ignores the call, so isActive keeps returning false for this provider.
   */
  @Override
  public void setActive(boolean active) {

  }

  @Override
  public List getRootEntries() {
    return Collections.singletonList(new CompletionEntry("db", "database-name"));
  }

  @Override
  public ConnectionInfo getSiblingDb (String name) {
    return connection.getConnectionInfo();
  }

  @Override
  public ConnectionInfo getSisterDb (String name) {
    return connection.getConnectionInfo();
  }

  @Override
  public List getMemberCompletions (String name) {
    return Collections.emptyList();
  }

  @Override
  public List getIndexCompletions (String name) {
    return Collections.emptyList();
  }

  @Override
  public CompletionResult resolvePath(String path) {
    // Needs at least two dot-separated parts, and parts after the second are ignored. For example,
    // "db.users.name" loads collection "users" from the configured database, while "users" or a
    // blank path gives null.
    if (StringUtils.isBlank(path) || path.split("\\.").length < 2) return null;
    String dbName = path.split("\\.")[0];
    String colName = path.split("\\.")[1];
    if ("db".equals(dbName)) dbName = this.databaseName;

    return loadCollection(dbName, colName);
  }

  @Override
  public CompletionResult loadCollection(String dbName, String colName) {
    // The loader runs only when the key is absent, so a result, including an empty one from a
    // timeout, is reused on later calls.
    return (CompletionResult) cache.computeIfAbsent(dbName + "." + colName, (Function<String, CompletionResult>) key -> {
      // Samples the documents with the highest _id values through the _id index, limited to the
      // batch size and 3000 ms of server time.
      BsonValue filter = BsonUtils.toBsonValue(new Document("_id", 1));
      Document orderBy = new Document("_id", -1);
      DocumentCursor cursor = DocumentCursor.create(this.connection, dbName, colName)
          .hint(filter)
          .sort(orderBy)
          .limit(BATCH_SIZE)
          .maxTime(3000L);
      try {
        // Calling hasNext runs the query now, so a hint or sort failure surfaces here, where the
        // cursor can still be rebuilt, rather than in the read loop.
        cursor.hasNext();
      } catch (MongoQueryException ex) {
        // on error code 2, query again without hint and sort
        if (ex.getErrorCode() == 2)
          cursor = DocumentCursor.create(this.connection, dbName, colName)
              .limit(BATCH_SIZE)
              .maxTime(3000L);
      } catch (MongoExecutionTimeoutException ex) { return new CompletionResult(); }
      List col = new ArrayList(BATCH_SIZE);
      // A timeout partway through discards the documents already read and returns an empty result.
      try { while (cursor.hasNext()) col.add(cursor.nextDocument()); } catch (MongoExecutionTimeoutException ex) { return new CompletionResult(); }
      // Passes true so the merged schema keeps sample values.
      return CompletionProvider.fromDocuments(col, true);
    });
  }

  @Override
  public CompletionResult loadCollectionOrDefault(String dbName, String colName) {
    // Has no separate fallback and behaves exactly like loadCollection, including its caching.
    return loadCollection(dbName, colName);
  }

  @Override
  public CompletionResult emptyResult () {
    return new CompletionResult();
  }
}
