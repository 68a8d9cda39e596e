package app.utils.connman;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.bson.Document;
import org.pmw.tinylog.Logger;

import com.mongodb.MongoClientSettings;
import com.mongodb.MongoCredential;
import com.mongodb.ServerAddress;
import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;
import com.mongodb.client.MongoDatabase;

import t3.core.ConnectionRegistry;
import t3.utils.connman.handles.ConnectionHandle;
import t3.utils.connman.version.ServerVersion;
import t3.utils.tree.IndexInfo;

/**
 * One connection to a MongoDB server over the driver: connects, lists databases, collections,
 * views, GridFS buckets, system collections, stored functions, users, roles and indexes, and keeps
 * what it listed until {@link #clearCache()}. The load methods answer from the cache at once, or
 * return null and load in the background, then call their callback.
 */
public class ConnectionManager implements t3.utils.connections.Connection {

	private static final int TIMEOUT_MS = 3000;

	private final ConnectionEntry entry;
	private final ConnectionHandle handle;
	private ServerVersion serverVersion = ServerVersion.of(0);
	private final ExecutorService loader = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "connection-loader");
		t.setDaemon(true);
		return t;
	});
	private final List<Runnable> whenConnected = new ArrayList<>();
	private final Map<String, List<String>> cache = new ConcurrentHashMap<>();
	private final Map<String, List<IndexInfo>> indexCache = new ConcurrentHashMap<>();
	private volatile List<String> databaseNames;

	public ConnectionManager(ConnectionEntry entry) {
		this.entry = entry;
		this.handle = new ConnectionHandle(entry.getHost(), entry.getPort());
	}

	/**
	 * Opens the client and asks the server for its version; an unreachable server or a refused
	 * sign-in throws, leaving the manager not connected.
	 */
	public void connect() {
		MongoClientSettings.Builder settings = MongoClientSettings.builder()
				.applyToClusterSettings(b -> b.hosts(List.of(new ServerAddress(entry.getHost(), entry.getPort())))
						.serverSelectionTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS))
				.applyToSocketSettings(b -> b.connectTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS));
		if (entry.getAuthenticationMode() == AuthenticationMode.DEFAULT)
			settings.credential(MongoCredential.createCredential(entry.getUser(), entry.getAuthDatabase(),
					entry.getPassword().toCharArray()));
		MongoClient client = MongoClients.create(settings.build());
		try {
			Document buildInfo = client.getDatabase("admin").runCommand(new Document("buildInfo", 1));
			serverVersion = ServerVersion.parse(buildInfo.getString("version"));
			databaseNames = client.listDatabaseNames().into(new ArrayList<>());
		} catch (RuntimeException e) {
			client.close();
			throw e;
		}
		handle.setClient(client);
		ConnectionRegistry.getInstance().register(this);
		Logger.info("Connected to {}:{} (server {})", entry.getHost(), entry.getPort(), serverVersion);
		List<Runnable> pending;
		synchronized (whenConnected) {
			pending = new ArrayList<>(whenConnected);
			whenConnected.clear();
		}
		pending.forEach(Runnable::run);
	}

	/** Runs the work now when connected, else once {@link #connect()} has succeeded. */
	public void runWhenConnected(Runnable work) {
		synchronized (whenConnected) {
			if (!handle.isConnected()) {
				whenConnected.add(work);
				return;
			}
		}
		work.run();
	}

	public ConnectionHandle getConnection() {
		return handle;
	}

	public ConnectionEntry getConnectionInfo() {
		return entry;
	}

	public String getId() {
		return entry.getId();
	}

	public ConnectionConfig getConfig() {
		return new ConnectionConfig(entry);
	}

	public List getPropertyKeys() {
		return getConfig().getPropertyKeys();
	}

	/** The tree's grouping entry of this connection: it stands in no folder. */
	public ItemInfo getItemInfo() {
		return new ItemInfo(UUID.nameUUIDFromBytes(entry.getId().getBytes()), entry.getName(), null, false);
	}

	/** "value [type]" for an item that is not a plain collection. */
	public static String typedPairLabel(ConnectionManager cm, String key, String value, Object itemType) {
		return value + "  [" + itemType.toString().toLowerCase() + "]";
	}

	public ServerVersion getServerVersion() {
		return serverVersion;
	}

	public boolean isAtLeast(ServerVersion version) {
		return serverVersion.isAtLeast(version);
	}

	public MongoDatabase getDatabase(String name) {
		return handle.getClient().getDatabase(name);
	}

	/** The database names listed at connect time or by the last reload. */
	public List<String> getDatabaseNames() {
		return databaseNames;
	}

	/** The names of a database's collections and views, asked of the server now; system collections only when asked. */
	public List<String> listCollectionNames(String db, boolean includeSystem) {
		List<String> names = new ArrayList<>();
		for (String name : getDatabase(db).listCollectionNames())
			if (includeSystem || !name.startsWith("system."))
				names.add(name);
		Collections.sort(names);
		return names;
	}

	/** Whether both reach the same server. */
	public boolean isSameConnection(ConnectionManager other) {
		return other != null && entry.getHost().equals(other.entry.getHost()) && entry.getPort() == other.entry.getPort();
	}

	/** Lists the databases again from the server. */
	public List<String> reloadDatabaseNames() {
		databaseNames = handle.getClient().listDatabaseNames().into(new ArrayList<>());
		return databaseNames;
	}

	/** Forgets every listed name and index, so that the next loads ask the server. */
	public void clearCache() {
		cache.clear();
		indexCache.clear();
	}

	/**
	 * Loads the folders of a database shown with it: views, buckets and system collections; the
	 * collections load with their own folder.
	 */
	public Object loadSchema(String db, boolean force, Consumer<Object> callback) {
		String[] kinds = { "views", "buckets", "system" };
		boolean cached = !force;
		for (String kind : kinds)
			cached &= cache.containsKey(key(kind, db));
		if (cached)
			return getCachedViews(db);
		loader.submit(() -> {
			for (String kind : kinds)
				fetch(kind, db);
			callback.accept(getCachedViews(db));
		});
		return null;
	}

	public Object loadCollections(String db, boolean force, Consumer<Object> callback, boolean notify) {
		return load("collections", db, force, callback);
	}

	public Object loadViews(String db, Consumer<Object> callback) {
		return load("views", db, false, callback);
	}

	public Object loadBuckets(String db, Consumer<Object> callback) {
		return load("buckets", db, false, callback);
	}

	public Object loadSystemCollections(String db, Consumer<Object> callback, boolean notify) {
		return load("system", db, false, callback);
	}

	public List<String> getCachedCollections(String db) {
		return cache.get(key("collections", db));
	}

	public List<String> getCachedViews(String db) {
		return cache.get(key("views", db));
	}

	public List<String> getCachedBuckets(String db) {
		return cache.get(key("buckets", db));
	}

	public List<String> getCachedSystemCollections(String db) {
		return cache.get(key("system", db));
	}

	/** The names of the stored functions (system.js) of a database. */
	public List<String> listFunctionNames(String db) {
		List<String> names = new ArrayList<>();
		for (Document d : getDatabase(db).getCollection("system.js").find().projection(new Document("_id", 1)))
			names.add(String.valueOf(d.get("_id")));
		return names;
	}

	/** The users of a database, from the usersInfo command. */
	public List<String> listUserNames(String db) {
		return namesOf(getDatabase(db).runCommand(new Document("usersInfo", 1)), "users", "user");
	}

	/** The roles defined in a database, from the rolesInfo command. */
	public List<String> listRoleNames(String db) {
		return namesOf(getDatabase(db).runCommand(new Document("rolesInfo", 1)), "roles", "role");
	}

	private static List<String> namesOf(Document answer, String listField, String nameField) {
		List<String> names = new ArrayList<>();
		for (Document d : answer.getList(listField, Document.class, Collections.emptyList()))
			names.add(d.getString(nameField));
		return names;
	}

	/** The indexes of a collection from the cache, or null with the load started in the background. */
	public List<IndexInfo> loadIndexesAsync(String db, String collection, boolean system, Consumer<Object> callback) {
		List<IndexInfo> cached = getCachedIndexes(db, collection, system);
		if (cached != null)
			return cached;
		loader.submit(() -> {
			callback.accept(fetchIndexes(db, collection));
		});
		return null;
	}

	public List<IndexInfo> getCachedIndexes(String db, String collection, boolean system) {
		return indexCache.get(db + "." + collection);
	}

	/** The index names of a collection, asked of the server now. */
	public List<String> listIndexNames(String db, String collection, boolean system) {
		List<String> names = new ArrayList<>();
		for (IndexInfo info : fetchIndexes(db, collection))
			names.add(info.getName());
		return names;
	}

	private List<IndexInfo> fetchIndexes(String db, String collection) {
		List<IndexInfo> indexes = new ArrayList<>();
		guarded("indexes of " + db + "." + collection, () -> {
			for (Document d : getDatabase(db).getCollection(collection).listIndexes())
				indexes.add(new IndexInfo(d.getString("name"), (Document) d.get("key")));
			return null;
		});
		indexCache.put(db + "." + collection, indexes);
		return indexes;
	}

	private Object load(String kind, String db, boolean force, Consumer<Object> callback) {
		List<String> cached = cache.get(key(kind, db));
		if (cached != null && !force)
			return cached;
		loader.submit(() -> callback.accept(fetch(kind, db)));
		return null;
	}

	/** Lists one kind of item of a database from the server and caches the sorted names. */
	private List<String> fetch(String kind, String db) {
		List<String> names = new ArrayList<>();
		guarded(kind + " of " + db, () -> {
			for (Document d : getDatabase(db).listCollections()) {
				String name = d.getString("name");
				boolean view = "view".equals(d.getString("type"));
				boolean system = name.startsWith("system.");
				if (kind.equals("collections") && !view && !system
						|| kind.equals("views") && view
						|| kind.equals("system") && system)
					names.add(name);
				else if (kind.equals("buckets") && name.endsWith(".files"))
					names.add(name.substring(0, name.length() - ".files".length()));
			}
			return null;
		});
		Collections.sort(names);
		cache.put(key(kind, db), names);
		return names;
	}

	private static <T> T guarded(String what, Supplier<T> work) {
		try {
			return work.get();
		} catch (RuntimeException e) {
			Logger.error(e, "Could not list the {}", what);
			return null;
		}
	}

	private static String key(String kind, String db) {
		return kind + ":" + db;
	}

	/** Closes the client and stops the background loads. */
	public void close() {
		ConnectionRegistry.getInstance().unregister(this);
		handle.close();
		loader.shutdownNow();
		clearCache();
	}
}
