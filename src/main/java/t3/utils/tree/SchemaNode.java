package t3.utils.tree;

import java.util.List;
import java.util.function.Consumer;

import t3.utils.tree.nodes.BucketsNode;
import t3.utils.tree.nodes.CollectionsNode;
import t3.utils.tree.nodes.DatabaseModel;
import t3.utils.tree.nodes.FunctionsNode;
import t3.utils.tree.nodes.RolesNode;
import t3.utils.tree.nodes.SystemCollectionsNode;
import t3.utils.tree.nodes.UsersNode;
import t3.utils.tree.nodes.ViewsNode;

/**
 * A database of the server, with its folders: collections, views, GridFS buckets, stored functions,
 * and the extra folders for system collections, users and roles.
 */
public class SchemaNode extends AbstractTreeNode {

	private final DatabaseNode parent;
	private final String name;
	private final CollectionsNode tables = new CollectionsNode(this);
	private final ViewsNode views = new ViewsNode(this);
	private final BucketsNode buckets = new BucketsNode(this);
	private final FunctionsNode procedures = new FunctionsNode(this);
	private final SystemCollectionsNode systemCollections = new SystemCollectionsNode(this);
	private final UsersNode users = new UsersNode(this);
	private final RolesNode roles = new RolesNode(this);

	public SchemaNode(DatabaseNode parent, String name) {
		this.parent = parent;
		this.name = name;
	}

	@Override
	public TreeNode getParent() {
		return parent;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public SchemaNode getSchema() {
		return this;
	}

	public boolean isLeaf() {
		return false;
	}

	public CollectionsNode getTablesNode() {
		return tables;
	}

	public ViewsNode getViewsNode() {
		return views;
	}

	public BucketsNode getBucketsNode() {
		return buckets;
	}

	public FunctionsNode getProceduresNode() {
		return procedures;
	}

	public SystemCollectionsNode getSystemCollectionsNode() {
		return systemCollections;
	}

	public UsersNode getUsersNode() {
		return users;
	}

	public RolesNode getRolesNode() {
		return roles;
	}

	public boolean isTablesLoaded() {
		return tables.isLoaded();
	}

	public boolean isViewsLoaded() {
		return views.isLoaded();
	}

	public boolean isProceduresLoaded() {
		return procedures.isLoaded();
	}

	public List<TableNode> getTables() {
		return tables.getItems();
	}

	public List<ProcedureNode> getProcedures() {
		return procedures.getItems();
	}

	public List<ViewNode> getViews() {
		return views.getItems();
	}

	/**
	 * Fills the folders the connection has listed (views, buckets, system collections) and starts
	 * loading functions, users and roles, each refreshed when done. The collections folder loads
	 * when it is shown.
	 */
	public void loadChildren(Consumer<Object> refresh) {
		views.loadNames();
		buckets.loadNames();
		systemCollections.loadNames();
		refresh.accept(systemCollections);
		for (DatabaseModel<?> folder : List.of(procedures, users, roles))
			if (!folder.isLoaded())
				folder.loadChildren(refresh);
	}
}
