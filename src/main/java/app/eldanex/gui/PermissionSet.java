/*
 * Derives menu permissions from the connection tree selection in one pass. The all-in-database,
 * all-databases and all-collections flags start true for a non-empty selection and are and-ed with
 * each element, while anyConnected and hasView are or-ed. Most permissions then need a single
 * element inside a database.
 */
package app.eldanex.gui;

import java.util.List;

import t3.utils.tree.DatabaseNode;
import t3.utils.tree.SchemaItemNode;
import t3.utils.tree.SchemaNode;
import t3.utils.tree.TableNode;
import t3.utils.tree.TreeNode;
import t3.utils.tree.ViewNode;

/**
 * What the menus may do with the elements selected in the connection tree: databases (or the
 * elements inside one), collections and views, or connections.
 */
class PermissionSet {
	boolean multipleSelected;
	boolean singular;
	/** A collection or view is selected. */
	boolean hasView;
	/** The selection opens in a collection tab. */
	boolean openable;
	boolean canEditStoredFunctions;
	boolean canShowDatabaseStatistics;
	boolean canProfileQueries;
	boolean canShowCollectionStatistics;
	boolean canManageUsers;
	boolean canManageRoles;
	boolean canAddCollection;
	boolean canAddView;
	boolean canDropDatabase;
	boolean canCopyAllCollections;
	boolean canPasteCollection;
	boolean canExportCollections;
	boolean canImportCollections;
	boolean canCopyDatabases;
	boolean canPasteDatabases;

	/** The permissions of the selection, an empty one giving none. */
	static PermissionSet of(List<?> selection) {
		PermissionSet set = new PermissionSet();
		set.multipleSelected = selection.size() > 1;
		set.singular = selection.size() == 1;
		// These start false for an empty selection, so nothing is granted; and-ing over zero
		// elements would otherwise leave them true.
		boolean allInDatabase = !selection.isEmpty();
		boolean allDatabases = !selection.isEmpty();
		boolean allCollections = !selection.isEmpty();
		boolean anyConnected = false;
		for (Object element : selection) {
			boolean inDatabase = element instanceof TreeNode && ((TreeNode) element).getSchema() != null;
			allInDatabase &= inDatabase;
			allDatabases &= element instanceof SchemaNode;
			allCollections &= element instanceof TableNode || element instanceof ViewNode;
			anyConnected |= element instanceof DatabaseNode && ((DatabaseNode) element).getConnection() != null;
			set.hasView |= element instanceof TableNode || element instanceof ViewNode;
		}
		// One tree node with a non-null schema; this gates every database-level action below.
		boolean database = set.singular && allInDatabase;
		set.openable = set.singular && allCollections;
		set.canEditStoredFunctions = database;
		set.canShowDatabaseStatistics = database;
		set.canProfileQueries = database;
		set.canShowCollectionStatistics = set.singular && selection.get(0) instanceof SchemaItemNode && allCollections;
		set.canManageUsers = database;
		set.canManageRoles = database;
		set.canAddCollection = database;
		set.canAddView = database;
		// Dropping and copying databases accept any number of schema nodes, e.g. two selected
		// databases, unlike the single-element rules.
		set.canDropDatabase = allDatabases;
		set.canCopyAllCollections = database;
		set.canPasteCollection = database;
		set.canExportCollections = database;
		set.canImportCollections = database;
		set.canCopyDatabases = allDatabases;
		// Paste needs one element that is either a DatabaseNode with a connection or a node with a
		// schema.
		set.canPasteDatabases = set.singular && (anyConnected || allInDatabase);
		return set;
	}
}
