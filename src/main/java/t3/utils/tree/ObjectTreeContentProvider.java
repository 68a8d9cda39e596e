/*
 * Supplies a JFace tree viewer with children, chosen by the runtime type of each node, and loads
 * server data only when a folder is first opened. Each lazy loader asks the node's connection to
 * load names and passes a callback. On the UI thread the callback reloads the node's names,
 * re-selects the item named by selectedPath and refreshes the node. A non-null result from the
 * load call also lets the names be filled in at once. At the top level, getElements can group
 * database nodes under folders from the application's item list, reusing folder and catalog nodes
 * from UUID-keyed caches so the viewer sees the same objects each time.
 */
package t3.utils.tree;

import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.pmw.tinylog.Logger;

import t3.app.AppContext;
import t3.utils.Callbacks;
import t3.utils.DPI;
import t3.utils.Feature;
import app.utils.connman.ConnectionManager;
import app.utils.connman.ItemInfo;
import t3.utils.connman.version.ServerVersion;
import t3.utils.metrics.MetricsLogger;
import t3.utils.tree.nodes.BucketsNode;
import t3.utils.tree.nodes.CollectionsNode;
import t3.utils.tree.nodes.DatabaseModel;
import t3.utils.tree.nodes.FunctionsNode;
import t3.utils.tree.nodes.RolesNode;
import t3.utils.tree.nodes.SystemCollectionsNode;
import t3.utils.tree.nodes.UsersNode;
import t3.utils.tree.nodes.ViewsNode;
import t3.utils.ui.ControlUtils;

/**
 * Content provider for a tree of {@link TreeNode} elements.
 * <p>
 * Tree Nodes are populated from the server as needed.
 * 
 * @see TreeNode
 * @see ConnectionManager
 */
public class ObjectTreeContentProvider implements ITreeContentProvider {

	private final TreeViewer viewer;
	/**
	 * Dotted "database.item" path of the node to select after its folder loads. A loader that
	 * finds the match resets it to empty, so it is used at most once.
	 */
	private String selectedPath = "";
	/**
	 * Bit set of the FLAG_ constants combined with |, fixed at construction.
	 */
	private final int flags;
	/**
	 * Under FLAG_INDEXES every TableNode shows an index folder (plus any optional child) and
	 * always reports children.
	 */
	public static final int FLAG_INDEXES = 0x0001;
	public static final int FLAG_BUCKETS = 0x0002;
	public static final int FLAG_SYSTEM_NODES = 0x0004; // views folder
	public static final int FLAG_FOLDERS = 0x0008; // procedures folder
	/**
	 * Under FLAG_CHILDREN_HIDDEN a schema returns no children and hasChildren reports false, so no
	 * schema load is ever started.
	 */
	public static final int FLAG_CHILDREN_HIDDEN = 0x0010; // hides schema children

	// Folder grouping caches
	private final Map<UUID, ItemFolderNode> folderCache = new HashMap<>();
	/**
	 * Catalog nodes for non-database items, keyed by item id. An item keeps the same node object
	 * while it stays in the listing, and buildTree prunes the entries that drop out.
	 */
	private final Map<UUID, TreeNode> itemCache = new HashMap<>();
	
	/**
	 * These three flags are read each time a schema's children are fetched. Changing one affects
	 * the next fetch, not nodes already shown.
	 */
	private boolean showSystemCollections = false;
	private boolean showUsers = false;
	private boolean showRoles = false;
	
	public ObjectTreeContentProvider(TreeViewer treeViewer) {
		// With no flags a schema shows only its tables folder plus whatever the show setters turn
		// on.
		this(treeViewer, 0);
	}

	/**
	 * Main constructor for specifying options like indexes and buckets.
	 * 
	 * @param treeViewer
	 * @param flags
	 */
	public ObjectTreeContentProvider(TreeViewer treeViewer, int flags) {
		viewer = treeViewer;
		this.flags = flags;
	}

	/** Sets the path of the item to re-select once its parent is loaded. */
	public void setSelectedPath(String prefix, String name) {
		// Prefix "db1" with name "users" gives "db1.users". With a null or empty name the path is
		// the prefix alone.
		selectedPath = prefix;
		if (!Strings.isNullOrEmpty(name)) {
			selectedPath += "." + name;
		}
	}

	/**
	 * The children of a {@link TreeNode} are loaded as necessary.
	 * <p>
	 * Viewer states are updated on the UI thread.
	 */
	@Override
	public Object[] getChildren(Object parentElement) {

		if (parentElement instanceof ServerNode) {
			return ((ServerNode) parentElement).getDatabases().toArray();
		}
		if (parentElement instanceof DatabaseNode) {
			DatabaseNode databaseNode = (DatabaseNode) parentElement;
			// Copied so the group node can be inserted without changing the database's own schema
			// list. The metric below counts schemas only, before the group node is added.
			List<Object> children = new ArrayList<>(
					databaseNode.getSchemas());

			// Log the database count
			MetricsLogger.INSTANCE.logDatabaseCount(databaseNode, children.size());

			// Prepend the group node of the database.
			GroupNode groupingNode = databaseNode.getCatalogGroup();
			// The refresh is queued for when the connection is ready. It goes through
			// ControlUtils.runOnUi, and only the group node is refreshed.
			if (null != groupingNode) {
				// Refresh the group node once the connection is established.
				databaseNode.getConnection().runWhenConnected(
						() -> ControlUtils.runOnUi(viewer,
								() -> viewer.refresh(groupingNode, true)));
				children.add(0, groupingNode);
			}
			return children.toArray();
		}
		if (parentElement instanceof SchemaNode) {
			List<Object> children = new ArrayList<>();

			// schema children are hidden with FLAG_CHILDREN_HIDDEN
			if ((flags & FLAG_CHILDREN_HIDDEN) == 0) {
				SchemaNode schemaNode = (SchemaNode) parentElement;
				
				// Leaf schemas show no folders. The list order is the tree order: tables, views,
				// buckets, procedures, system collections, users, roles, each only when its
				// condition holds.
				if (!schemaNode.isLeaf()) {
					children.add(schemaNode.getTablesNode());
					// Views need both a server at version 3.4 or later and FLAG_SYSTEM_NODES.
					if (schemaNode.getConnection().isAtLeast(ServerVersion.of(3, 4)) && (flags & FLAG_SYSTEM_NODES) > 0 )
						children.add(schemaNode.getViewsNode());
					// Buckets need FLAG_BUCKETS and the GridFS bucket management feature.
					if ((flags & FLAG_BUCKETS) > 0 && Callbacks.hasFeature(Feature.GRIDFS_BUCKET_MANAGEMENT))
						children.add(schemaNode.getBucketsNode());
					if ((flags & FLAG_FOLDERS) > 0)
						children.add(schemaNode.getProceduresNode());

					if (showSystemCollections)
						children.add(schemaNode.getSystemCollectionsNode());	
					if (showUsers)
						children.add(schemaNode.getUsersNode());
					if (showRoles)
						children.add(schemaNode.getRolesNode());
					
					// The folders are returned at once and loadSchemaChildren fills them later. It
					// starts again on every call while the tables are not marked loaded.
					if (!schemaNode.isTablesLoaded())
						loadSchemaChildren(schemaNode);
				}
			}
			return children.toArray();
		}
		if (parentElement instanceof BucketsNode) {
			return loadBucketNames((BucketsNode) parentElement);
		}
		if (parentElement instanceof SystemCollectionsNode) {
			return loadSystemCollectionNames((SystemCollectionsNode) parentElement);
		}
		if (parentElement instanceof CollectionsNode) {
			return loadCollectionNames((CollectionsNode) parentElement);
		}
		if (parentElement instanceof ViewsNode) {
			return loadViewNames((ViewsNode) parentElement);
		}
		// IndexFolder is tested before the TableNode branch, so opening the folder always goes to
		// loadIndexNames, whatever the flags.
		if (parentElement instanceof IndexFolder) {
			return loadIndexNames((IndexFolder) parentElement);
		}
		/** show indexes at the TableNode level */
		if ((flags & FLAG_INDEXES) > 0
				&& parentElement instanceof TableNode) {
			TableNode table = (TableNode) parentElement;
			IndexFolder indexFolder = table.getIndexFolder();
			// Indexes are loaded as soon as the table opens, so the folder's count label and
			// hasChildren are current before the folder itself is expanded.
			loadIndexNames(table.getIndexFolder());
			if (table.getOptionalChild().isPresent()) {
				return new Object[] { indexFolder, table.getOptionalChild().get() };
			}
			return new Object[] { indexFolder };
		}
		/* this is a special node that provides custom tree grouping. */
		if (parentElement instanceof GroupNode) {
			// Group children are returned as stored, with no server loading.
			return ((GroupNode) parentElement).getGroupChildren().toArray();
		}
		if (parentElement instanceof FunctionsNode) {
			return loadFunctionNames((FunctionsNode) parentElement);
		}
		if (parentElement instanceof UsersNode) {
			return loadUserNames((UsersNode) parentElement);
		}
		if (parentElement instanceof RolesNode) {
			return loadRoleNames((RolesNode) parentElement);
		}
		// Any other element, such as an index entry or a leaf item, has no children.
		return new Object[0];
	}
	
	/** loads collection names lazily */
	private Object[] loadCollectionNames(CollectionsNode tableNode) 
	{
		ConnectionManager connection = tableNode.getConnection();

		// While isLoaded is false, each call starts a load. Once it is true, the node's current
		// items are returned with no server call.
		if (!tableNode.isLoaded()) 
		{
			Logger.debug("CTCP: Loading collection names for " + tableNode.getDatabaseName());
			Object result = connection.loadCollections(
					tableNode.getDatabaseName(), 
					false,
					e -> 
					{
						// All node and viewer work in the callback goes through
						// ControlUtils.runOnUi, the same path refreshNode uses.
						ControlUtils.runOnUi(viewer, () -> 
						{
							tableNode.loadNames();
							MetricsLogger.INSTANCE.logCollectionCount(tableNode.getOwnerName(), tableNode.getItems().size());
							
							/** re-selects the previously selected item */
							TableNode reselectedNode = null;
							if (!selectedPath.isEmpty()) {
								for (TableNode node : tableNode.getItems()) {
									// Example: with selectedPath "db1.orders" and this folder's
									// database named "db1", the node named "orders" matches.
									// selectedPath is then cleared, so a later load does not
									// select it again.
									if (selectedPath.equals(tableNode.getDatabaseName() + "." + node.getName())) {
										Logger.debug("re-selecting previously selected item");
										selectedPath = "";
										reselectedNode = node;
										break;
									}
								}
							}
							// The refresh comes before setSelection so the reselected node already
							// has a tree item to select.
							viewer.refresh(tableNode, true);
							if (reselectedNode == null) 
								return;
							viewer.setSelection(new StructuredSelection(reselectedNode));
						});
					},
					true);
			// When the load call returns non-null, names are loaded at once and a refresh is
			// queued. Reselection happens only in the callback.
			if (null != result) {
				tableNode.loadNames();
				refreshNode(tableNode);
			}
		}

		// Returns the items the node holds right now. A later refresh from the callback shows
		// newly loaded names.
		return tableNode.getItems().toArray();
	}
	
	/** Refreshes a node using the appropriate UI thread. */
	private void refreshNode(Object node) 
	{
		ControlUtils.runOnUi(viewer, () -> 
		{
			// Redraw is off during refresh and update to avoid repainting per item. The finally
			// turns it back on so an exception does not leave the tree frozen.
			viewer.getTree().setRedraw(false);
			try
			{
				viewer.refresh(node, true);
				viewer.update(node, null);
			}
			finally
			{
				viewer.getTree().setRedraw(true);
			}
		});
	}
	
	/** loads view names */
	private Object[] loadViewNames(ViewsNode views) 
	{
		ConnectionManager connection = views.getConnection();

		if (!views.isLoaded()) 
		{
			Logger.debug("CTCP: Loading view names for " + views.getDatabaseName());
			// Follows the collection loader's pattern, with ViewNode items and no extra arguments
			// to loadViews.
			Object result = connection.loadViews(
					views.getDatabaseName(), 
					e -> 
					{
						ControlUtils.runOnUi(viewer, () -> 
						{
							views.loadNames();
							// View counts go through the same logCollectionCount metric as
							// collections.
							MetricsLogger.INSTANCE.logCollectionCount(views.getOwnerName(), views.getItems().size());
							
							ViewNode reselectedNode = null;
							if (!selectedPath.isEmpty()) {
								for (ViewNode node : views.getItems()) {
									if (selectedPath.equals(views.getDatabaseName() + "." + node.getName())) {
										Logger.debug("re-selecting previously selected item");
										selectedPath = "";
										reselectedNode = node;
										break;
									}
								}
							}
							viewer.refresh(views, true);

							if (reselectedNode != null)
								viewer.setSelection(new StructuredSelection(reselectedNode));
						});
					});
			if (result != null)
			{
				views.loadNames();
				refreshNode(views);
			}
		}
		return views.getItems().toArray();
	}
	
	/** loads system collection names lazily on first display */
	private Object[] loadSystemCollectionNames(SystemCollectionsNode tableNode) 
	{
		ConnectionManager connection = tableNode.getConnection();

		if (!tableNode.isLoaded()) 
		{
			Logger.debug("CTCP: Loading system collection names for " + tableNode.getDatabaseName());
			// Same flow as collections, for system collection names. Reselection matches on
			// database name plus collection name.
			Object result = connection.loadSystemCollections(
					tableNode.getDatabaseName(), 
					e -> 
					{
						ControlUtils.runOnUi(viewer, () -> 
						{
							tableNode.loadNames();
							MetricsLogger.INSTANCE.logCollectionCount(tableNode.getOwnerName(), tableNode.getItems().size());
							
							/** re-selects the previously selected item */
							TableNode reselectedNode = null;
							if (!selectedPath.isEmpty()) {
								for (TableNode node : tableNode.getItems()) {
									if (selectedPath.equals(tableNode.getDatabaseName() + "." + node.getName())) {
										Logger.debug("re-selecting previously selected item");
										selectedPath = "";
										reselectedNode = node;
										break;
									}
								}
							}
							viewer.refresh(tableNode, true);
							if (reselectedNode == null) 
								return;
							viewer.setSelection(new StructuredSelection(reselectedNode));
						});
					},
					true);
			if (null != result) 
			{
				tableNode.loadNames();
				refreshNode(tableNode);
			}
		}

		return tableNode.getItems().toArray();
	}

	/** loads bucket names */
	private Object[] loadBucketNames(BucketsNode bucketsNode) 
	{
		ConnectionManager connection = bucketsNode.getConnection();

		if (!bucketsNode.isLoaded()) 
		{
			Logger.debug("CTCP: Loading bucket names for " + bucketsNode.getDatabaseName());
			// Same flow as collections. A bucket is reselected when "database.bucket" equals
			// selectedPath.
			Object result = connection.loadBuckets(
					bucketsNode.getDatabaseName(), 
					e -> 
					{
						ControlUtils.runOnUi(viewer, () -> 
						{
							bucketsNode.loadNames();
							MetricsLogger.INSTANCE.logCollectionCount(bucketsNode.getOwnerName(), bucketsNode.getItems().size());
							
							BucketNode reselectedNode = null;
							if (!selectedPath.isEmpty()) {
								for (BucketNode node : bucketsNode.getItems()) {
									if (selectedPath.equals(bucketsNode.getDatabaseName() + "." + node.getName())) {
										Logger.debug("re-selecting previously selected item");
										selectedPath = "";
										reselectedNode = node;
										break;
									}
								}
							}

							viewer.refresh(bucketsNode, true);
							if (reselectedNode == null) 
								return;

							viewer.setSelection(new StructuredSelection(reselectedNode));
						});
					});
			if (result != null)
				{
				bucketsNode.loadNames();
				refreshNode(bucketsNode);
			}
		}

		return bucketsNode.getItems().toArray();
	}

	/** Loads the child folders of a schema and expands its tables folder */
	private void loadSchemaChildren(SchemaNode schemaNode) 
	{
		// The callback loads the schema's folders and refreshes each folder node so the viewer
		// picks up their items.
		Object result = schemaNode.getConnection().loadSchema
		(
			schemaNode.getName(),
			false,
			e -> 
			{
				ControlUtils.runOnUi(viewer, () -> 
				{
					// refreshNode is passed as the refresh action loadChildren may use for the
					// nodes it fills.
					schemaNode.loadChildren(this::refreshNode);
					viewer.getTree().setRedraw(false);
					try
					{
						// All four folder nodes are refreshed whether or not they are shown under
						// the current flags. Expanding the tables folder afterwards makes the
						// viewer ask for its children.
						viewer.refresh(schemaNode.getTablesNode(), true);
						viewer.refresh(schemaNode.getViewsNode(), true);
						viewer.refresh(schemaNode.getProceduresNode(), true);
						viewer.refresh(schemaNode.getBucketsNode(), true);
						viewer.setExpandedState(schemaNode.getTablesNode(), true);
					}
					finally
					{
						viewer.getTree().setRedraw(true);
					}
				});
			}
		);
		
		// On a non-null result the children are loaded now, and only the expansion of the tables
		// folder is posted to the UI thread.
		if (null != result) 
		{
			schemaNode.loadChildren(this::refreshNode);
			ControlUtils.runOnUi(viewer, () -> 
			{
				viewer.getTree().setRedraw(false);
				try
				{
					viewer.setExpandedState(schemaNode.getTablesNode(), true);
				}
				finally
				{
					viewer.getTree().setRedraw(true);
				}
			});
		}
	}

	/** dynamically loads indexes for this table instance */
	protected Object[] loadIndexNames(IndexFolder folderNode) 
	{
		ConnectionManager connection = folderNode.getConnection();
		TableNode tableNode = folderNode.getTable();
		
		// Gated on the table's index flag rather than the folder, so a table already loaded
		// returns the folder's entries without a server call.
		if (!tableNode.isIndexesLoaded()) 
		{
			Logger.debug("Loading index names");	
			List<IndexInfo> result = connection.loadIndexesAsync(
					folderNode.getSchema().getName(),
					folderNode.getTable().getName(),
					folderNode.isSystemFlag(),
					e -> 
					{
						ControlUtils.runOnUi(viewer, () -> 
						{
							// Clearing first means entries added on the non-null path below are
							// replaced, not doubled, when this callback runs.
							folderNode.clear();			
							// Re-reads the connection's cached indexes for the same schema, table
							// and system flag. A null list leaves the folder empty.
							List<IndexInfo> updatedIndexList = connection.getCachedIndexes(
									folderNode.getSchema().getName(),
									folderNode.getTable().getName(),
									folderNode.isSystemFlag());
							if (null != updatedIndexList) {
								for (IndexInfo info : updatedIndexList) {
									new IndexEntryNode(info, folderNode);
								}
							}
							viewer.refresh(folderNode, true);
						});
					}
			);			
			if (null != result) {
				// The same clear-then-rebuild as in the callback. Each IndexEntryNode is built
				// with folderNode, and the folder's list is what gets returned below.
				folderNode.clear();
				for (IndexInfo info : result) {
					new IndexEntryNode(info, folderNode);
				}
			}			
		}
		return folderNode.getEntries().toArray();
	}

	/** dynamically loads functions for this database instance */
	private Object[] loadFunctionNames(FunctionsNode folderNode) 
	{
		if (!folderNode.isLoaded()) 
		{
			Logger.debug("Loading function names for database: "+ folderNode.getDatabaseName());
			// Functions, users and roles leave loading to the node's own loadChildren, passing
			// refreshNode for the UI refresh.
			folderNode.loadChildren(this::refreshNode);
		}
		return folderNode.getItems().toArray();
	}

	/** dynamically loads users for this database instance */
	private Object[] loadUserNames(UsersNode folderNode) 
	{
		if (!folderNode.isLoaded()) 
		{
			Logger.debug("Loading user names for database: "+ folderNode.getDatabaseName());
			folderNode.loadChildren(this::refreshNode);
		}
		return folderNode.getItems().toArray();
	}

	/** dynamically loads roles for this database instance */
	private Object[] loadRoleNames(RolesNode folderNode) 
	{
		if (!folderNode.isLoaded()) 
		{
			Logger.debug("Loading role names for database: "+ folderNode.getDatabaseName());
			folderNode.loadChildren(this::refreshNode);
		}
		return folderNode.getItems().toArray();
	}

	@Override
	public void dispose() {}

	@Override
	public void inputChanged(Viewer arg0, Object arg1, Object arg2) {}

	@Override
	public Object getParent(Object element) {
		// Non-TreeNode elements get null, which ends the viewer's upward walk.
		if (element instanceof TreeNode) {
			return ((TreeNode) element).getParent();
		}
		return null;
	}

	@Override
	public boolean hasChildren(Object element) {

		// These checks answer without starting any server load; loading waits for getChildren.
		if (element instanceof ServerNode)
			return !((ServerNode) element).getDatabases().isEmpty();
		
		// A database with no schemas still expands when it has a catalog group, matching the node
		// getChildren prepends.
		if (element instanceof DatabaseNode)
			return !((DatabaseNode) element).getSchemas().isEmpty() || ((DatabaseNode) element).getCatalogGroup() != null;
		
		if (element instanceof SchemaNode) {
			if ((flags & FLAG_CHILDREN_HIDDEN) > 0)
				return false;
			
			return !((SchemaNode) element).isLeaf();
		}
		
		if (element instanceof DatabaseModel) {
			return !((DatabaseModel) element).getItems().isEmpty();
		}
		/** always show indexes for table nodes with FLAG_INDEXES */
		if ((flags & FLAG_INDEXES) > 0
				&& element instanceof TableNode) {
			// Always true so a table can be expanded before its indexes are loaded.
			return true;
		}
		if ((flags & FLAG_INDEXES) > 0
				&& element instanceof IndexFolder) {
			// An index folder with no entries shows no expand arrow.
			return ((IndexFolder) element).getIndexCount() > 0;
		}

		if (element instanceof GroupNode) {
			return true;
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object[] getElements(Object inputElement)
	{
		// Input that is not a List yields an empty top level, as does a ClassCastException raised
		// while handling the list.
		if (inputElement instanceof List<?>)
		{
			try
			{
				List<TreeNode> list = (List<TreeNode>)inputElement;
				// The starred node is inserted into the caller's own list at position 0. It is
				// added only when the first element is not already one, so repeated calls add it
				// once.
				if (DPI.STARRED_ITEMS.isEnabled() && !list.isEmpty() && !(list.get(0) instanceof StarredItemsNode))
				{
					list.add(0, new StarredItemsNode());
				}
				
				// Tree mode groups databases into folders; otherwise the list is shown flat in its
				// own order.
				if (AppContext.getInstance().isTreeMode())
					return buildTree(list);
				else
					return list.toArray();
			}
			catch (ClassCastException e)
			{
				return new Object[0];
			}
		}
		return new Object[0];
	}


	/**
	 * Returns the {@link TreeNode} elements grouped into their folders.
	 */
	private Object[] buildTree(List<TreeNode> list) {

		// Filter out standalone elements
		final List<Object> standaloneNodes = new ArrayList<>();
		final Map<UUID, DatabaseNode> databaseIdLookup = new HashMap<>();
		partitionNodes(list, standaloneNodes, databaseIdLookup);

		// Standalone nodes come first, in input order. Folder groups follow, then any foldered
		// databases that no item entry claimed, in HashMap order.
		final List<Object> returnValues = new ArrayList<>(standaloneNodes);

		final Set<UUID> usedFolders = new HashSet<>();
		final Set<UUID> usedItems = new HashSet<>();

		appendFolderedItems(returnValues, databaseIdLookup, usedFolders, usedItems);

		// Now whatever is left gets added to the end of the listing...
		databaseIdLookup.values().forEach(returnValues::add);

		// Drop cached nodes that are no longer shown
		retainFolders(usedFolders);
		retainItems(usedItems);

		return returnValues.toArray();
	}

	/** Separates foldered database nodes from standalone nodes */
	private void partitionNodes(List<TreeNode> list, List<Object> standaloneNodes, Map<UUID, DatabaseNode> databaseIdLookup) {
		// Databases are keyed by their item id, not their folder id. That is the key
		// appendFolderedItems looks up for each non-folder item.
		list.forEach(treeNode -> {

			if (treeNode instanceof DatabaseNode) {
				final DatabaseNode dn = (DatabaseNode) treeNode;
				final ConnectionManager conn = dn.getConnection();
				final ItemInfo info = (null == conn) ? null : conn.getItemInfo();
				if (null == info || null == info.getFolderId()) {
					// If there's no folder, the node doesn't get cached
					standaloneNodes.add(treeNode);
					return;
				}
				databaseIdLookup.put(info.getId(), dn);
			} else {
				standaloneNodes.add(treeNode);
			}
		});
	}

	/**
	 * Walks the item list once, holding the open folder and the entries gathered for it. Example:
	 * for infos [X, F1, A, B, F2], where A is a database in the lookup and B is not, X comes
	 * before any folder and is dropped. F1 is emitted followed by A, then a catalog node for B. F2
	 * has no entries, so it is not emitted, but it stays in usedFolders and so in the cache.
	 */
	private void appendFolderedItems(final List<Object> returnValues, final Map<UUID, DatabaseNode> databaseIdLookup,
			final Set<UUID> usedFolders, final Set<UUID> usedItems) {

		ItemFolderNode currNode = null;
		List<TreeNode> currEntries = new ArrayList<>();

		for (ItemInfo info : AppContext.getInstance().getItemInfos()) {

			if (info.isFolder()) {

				// Adds current node
				addFolderIfNonEmpty(returnValues, currNode, currEntries);

				// replaces current node
				currNode = folderFor(info.getId(), info.getName());
				currEntries = new ArrayList<>();
				usedFolders.add(info.getId());

			} else {

				// puts child entries into the current node
				if (null != currNode) {
					currEntries.add(resolveItem(info, databaseIdLookup, usedItems));
				}

			}

		}

		// Adds last node
		addFolderIfNonEmpty(returnValues, currNode, currEntries);
	}

	/** Returns the database or the item from the cache */
	private TreeNode resolveItem(ItemInfo info, Map<UUID, DatabaseNode> databaseIdLookup, final Set<UUID> usedItems) {
		// Removing the database both returns it and keeps it out of the leftovers buildTree
		// appends at the end.
		final DatabaseNode dn = databaseIdLookup.remove(info.getId());

		if (null != dn) {
			return dn;
		}
		
		// Only catalog items go into usedItems; databases are never stored in itemCache.
		usedItems.add(info.getId());
		return itemCache.computeIfAbsent(info.getId(), k -> new CatalogNode(info));
	}

	/** Adds the folder (if there are children) and children (if any) */
	private void addFolderIfNonEmpty(List<Object> returnValues, ItemFolderNode currNode, List<TreeNode> currEntries) {
		if (null != currNode && !currEntries.isEmpty()) {
			returnValues.add(currNode);
			returnValues.addAll(currEntries);
		}
	}

	/** Gets the folder or adds it to the folder cache */
	private ItemFolderNode folderFor(final UUID id, final String name) {
		// The name is used only when the id is first seen, so a cached folder keeps the name it
		// was created with.
		return folderCache.computeIfAbsent(id, k -> new ItemFolderNode(k, name));
	}

	/** Removes all folders that weren't needed. */
	private void retainFolders(final Set<UUID> ids) {
		// retainAll on the key set removes the map entries whose ids were not used in this build.
		folderCache.keySet().retainAll(ids);
	}

	/** Removes all items that weren't displayed. */
	private void retainItems(final Set<UUID> ids) {
		itemCache.keySet().retainAll(ids);
	}

	/**
	 * Scans only the tree's root items for a DatabaseNode whose connection is the same object as
	 * conn, then for a schema with the given name. The break leaves only the schema loop, so with
	 * several matching database items the last match is selected. If nothing matches, nothing
	 * changes.
	 */
	public void selectNode(ConnectionManager conn, String databaseName) 
	{
		Tree tree = viewer.getTree();
		TreeItem[] databaseNodes = tree.getItems();
		
		SchemaNode node = null;
		for(TreeItem db : databaseNodes)
		{
			Object dbNode = db.getData();
			if(dbNode instanceof DatabaseNode)
			{
				if(((DatabaseNode) dbNode).getConnection() == conn) 
				{
					for(SchemaNode s : ((DatabaseNode)dbNode).getSchemas())
						if(s.getName().equals(databaseName))
						{
							node = s; 
							break;
						}
				}
			}
		}
		
		if(node!=null)
			viewer.setSelection(new StructuredSelection(node), true);
	}

	/**
	 * Expands and selects the first table, procedure or view with the given
	 * name in the given schema.
	 *
	 * @param conn the connection of the node
	 * @param dbName the name of the schema node
	 * @param itemName the name of the table, procedure or view
	 */
	public void revealItem(ConnectionManager conn, String dbName, String itemName)
	{
		Tree tree = viewer.getTree();
		TreeItem[] databaseNodes = tree.getItems();

		SchemaItemNode node = null;
		search:
		for (TreeItem db : databaseNodes) {
			Object dbNode = db.getData();
			if (dbNode instanceof DatabaseNode && ((DatabaseNode)dbNode).getConnection() == conn) {
				for (SchemaNode schemaNode : ((DatabaseNode)dbNode).getSchemas()) {
					if (schemaNode.getName().equals(dbName)) {
						// Expanding the schema first creates its folder items in the viewer, so
						// the refreshes below have items to update.
						viewer.setExpandedState(schemaNode, true);
						
						/** load the folders that have not been loaded yet */
						if (!schemaNode.isTablesLoaded()) {
							// Unloaded folders are filled synchronously through loadNames, so the
							// name search below sees their items.
							schemaNode.getTablesNode().loadNames();
							viewer.refresh(schemaNode.getTablesNode(), true);
						}
						if (!schemaNode.isProceduresLoaded()) {
							schemaNode.getProceduresNode().loadNames();
							viewer.refresh(schemaNode.getProceduresNode(), true);
						}
						if (!schemaNode.isViewsLoaded()) {
							schemaNode.getViewsNode().loadNames();
							viewer.refresh(schemaNode.getViewsNode(), true);
						}
						
						// Tables are searched first, then procedures, then views. The labeled
						// break stops at the first name match across all database items.
						for (TableNode tableNode : schemaNode.getTables()) {
							if (tableNode.getName().equals(itemName)) {
								viewer.setExpandedState(schemaNode.getTablesNode(), true);
								node = tableNode;
								break search;
							}
						}
						for (ProcedureNode procedureNode : schemaNode.getProcedures()) {
							if (procedureNode.getName().equals(itemName)) {
								viewer.setExpandedState(schemaNode.getProceduresNode(), true);
								node = procedureNode;
								break search;
							}
						}
						for (ViewNode viewNode : schemaNode.getViews()) {
							if (viewNode.getName().equals(itemName)) {
								viewer.setExpandedState(schemaNode.getViewsNode(), true);
								node = viewNode;
								break search;
							}
						}
					}
				}
			}
		}

		if (node != null) {
			// Passing true also reveals the node, scrolling it into view.
			viewer.setSelection(new StructuredSelection(node), true);
		}
	}

	/**
	 * Returns a {@link DatabaseNode} that matches a connection or null if there
	 * is no match.
	 */
	public DatabaseNode findConnectionNode(ConnectionManager conn) {
		Tree tree = viewer.getTree();
		TreeItem[] databaseNodes = tree.getItems();

		// Connections are compared by identity, and only the tree's root items are scanned.
		for (TreeItem db : databaseNodes) {
			Object dbNode = db.getData();
			if (dbNode instanceof DatabaseNode) {
				DatabaseNode databaseNode = (DatabaseNode) dbNode;
				if (databaseNode.getConnection() == conn) {
					return databaseNode;
				}
			}
		}
		return null;
	}

	/**
	 * Returns a {@link SchemaNode} that matches a connection and a namespace or
	 * null if there is no match.
	 */
	public SchemaNode findSchemaNode(ConnectionManager conn, String schemaName) {
		Tree tree = viewer.getTree();
		TreeItem[] databaseNodes = tree.getItems();

		for (TreeItem db : databaseNodes) {
			Object dbNode = db.getData();
			if (dbNode instanceof DatabaseNode) {
				DatabaseNode databaseNode = (DatabaseNode) dbNode;
				if (databaseNode.getConnection() == conn) {
					for (SchemaNode schema : databaseNode.getSchemas()) {
						if (schema.getName().equals(schemaName)) {
							return schema;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Takes effect the next time a schema's children are fetched; no refresh is triggered here.
	 */
	public void setShowSystemCollections(boolean show) {
		showSystemCollections = show;
	}
	
	public void setShowUsers(boolean show) {
		showUsers = show;
	}
	
	public void setShowRoles(boolean show) {
		showRoles = show;
	}
	
	public boolean getShowSystemCollections() {
		return showSystemCollections;
	}

	public boolean getShowUsers() {
		return showUsers;
	}
	
	public boolean getShowRoles() {
		return showRoles;
	}
}
