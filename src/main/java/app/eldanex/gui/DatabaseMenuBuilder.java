/*
 * Builds the main window's Database menu and keeps its items' enabled state, labels and shortcuts
 * in line with the connection tree. build() creates the items group by group through
 * MenuItemFactory and private helpers, each of which returns a record of item handles, and then
 * passes every handle to a DatabaseMenuListener. The update and configure methods take those
 * records plus a PermissionSet and a hasConnectionTreeObject flag, and enable an item only when
 * both allow it. updateItemEnabledState instead asks the window which tabs are open for the
 * session that sessionSupplier gives at that moment.
 */
package app.eldanex.gui;

import java.util.function.Supplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.jetbrains.annotations.NotNull;

import t3.eldanex.gui.query.scope.WindowScope;
import t3.eldanex.gui.sessions.SessionPanel;
import t3.utils.AppFeature;
import t3.utils.BlobCutter;
import t3.utils.Callbacks;
import t3.utils.controls.ControlUtils;
import t3.utils.controls.model.ConnectionSession;
import t3.utils.gui.AppMenuItem;
import t3.utils.shortcuts.Shortcut;
import t3.utils.shortcuts.ShortcutBinder;
import t3.utils.analytics.UsageTracker;

public class DatabaseMenuBuilder
{
	/**
	 * Package-visible so that listeners created with this builder as owner, such as
	 * CopyDatabasesListener, reach the window through it.
	 */
	final AppWindow appWindow;
	private final Menu databaseMenu;
	/**
	 * Queried on each updateItemEnabledState call rather than once, so the session current at
	 * update time decides.
	 */
	final Supplier<ConnectionSession> sessionSupplier;
	final Supplier stateSupplier;

	/**
	 * Only stores its arguments; no menu item exists until build() runs.
	 */
	DatabaseMenuBuilder( AppWindow appWindow, Menu databaseMenu, Supplier<ConnectionSession> sessionSupplier, Supplier stateSupplier )
	{
		this.appWindow = appWindow;
		this.databaseMenu = databaseMenu;
		this.sessionSupplier = sessionSupplier;
		this.stateSupplier = stateSupplier;
	}

	//-----------------------------------------------------------------------------------------

	void build()
	{
		// Every item below is created inside this submenu in call order, so reordering the calls
		// reorders the menu; the ampersand sets the keyboard mnemonic.
		Menu databaseRoot = MenuItemFactory.createMenu( databaseMenu, "&Database" );

		// -- add database menu item --

		AppMenuItem addDatabase = MenuItemFactory.addItem( databaseRoot, "&Add Database...", appWindow::addDatabase, SWT.PUSH );

		// -- separator --

		MenuHelper.addSeparator( databaseRoot );

		// -- copy paste menu items --

		CopyPasteMenuItems copyPasteItems = addCopyPasteItems( databaseRoot );

		// -- separator --

		MenuHelper.addSeparator( databaseRoot );

		// The label set here is replaced by configureDropItem with a singular or plural form.
		AppMenuItem dropDatabase = MenuItemFactory.addItem( databaseRoot, "&Drop Database", appWindow::dropDatabase, SWT.PUSH );

		// -- separator --

		MenuHelper.addSeparator( databaseRoot );

		// -- add collections menu items --

		CollectionMenuItems collectionItems = addCollectionItems( databaseRoot );

		// -- separator --

		MenuHelper.addSeparator( databaseRoot );

		// -- user and roles menu items --

		UserRoleMenuItems userRoleItems = addUserRoleItems( databaseRoot );

		// -- stored function item --

		MenuItem storedFunctionItem = addStoredFunctionsItem( databaseRoot );

		// -- separator --

		MenuHelper.addSeparator( databaseRoot );

		// -- database statistics menu items --

		StatisticsMenuItems statisticsItems = addStatisticsItems( databaseRoot );

		// -- separator --

		MenuHelper.addSeparator( databaseRoot );

		// -- current operations item --

		MenuItem currentOperationsItem = addCurrentOperationsItem( databaseRoot );

		// -- separator --

		MenuHelper.addSeparator( databaseRoot );

		// The listener gets the item handles directly. The current-operations item and the
		// copy-databases item are null when their feature is off.
		databaseRoot.addMenuListener( new DatabaseMenuListener( this, addDatabase, copyPasteItems, dropDatabase, collectionItems, userRoleItems,
		        storedFunctionItem, statisticsItems, currentOperationsItem ) );
	}

	//-----------------------------------------------------------------------------------------

	protected MenuItem addStoredFunctionsItem( Menu databaseRoot )
	{
		// Created unconditionally, unlike the feature-checked items; selection is handled by
		// StoredFunctionsListener with this builder as owner.
		MenuItem retv = new MenuItem( databaseRoot, SWT.PUSH );

		retv.setText( "Add / Edit Stored Functions" );

		retv.addSelectionListener( new StoredFunctionsListener( this ) );

		return retv;
	}

	//-----------------------------------------------------------------------------------------

	protected MenuItem addCurrentOperationsItem( Menu databaseRoot )
	{
		// The feature check comes before construction because creating an SWT MenuItem already
		// adds it to its parent menu, so returning early leaves no trace in the menu.
		if( Callbacks.isFeatureEnabled( AppFeature.CURRENT_OPERATIONS ) == false )
		{
			return null;
		}

		MenuItem retv = new MenuItem( databaseRoot, SWT.PUSH );

		retv.setText( "Current &Operations" );

		retv.addSelectionListener( new CurrentOperationsListener( this ) );

		return retv;
	}

	//-----------------------------------------------------------------------------------------

	void updateItemEnabledState( MenuItem menuItem, PermissionSet permissionSet )
	{
		// && binds tighter than ||, so the permission flag only qualifies the connected case, and
		// a tab found by findTab for PanelOwner, WindowScope or SessionPanel enables the item on
		// its own. Example: with no such tab, the tree connected and canEditStoredFunctions false,
		// the item is disabled. The || chain stops at the first tab found, so sessionSupplier may
		// be asked up to three times.
		ControlUtils.setEnabled( menuItem, appWindow.findTab( sessionSupplier.get(), PanelOwner.class ) != null
				|| appWindow.findTab( sessionSupplier.get(), WindowScope.class ) != null
				|| appWindow.findTab( sessionSupplier.get(), SessionPanel.class ) != null
				|| appWindow.getConnectionTree().isConnected() && permissionSet.canEditStoredFunctions );
	}

	// -----------------------------------------------------------------------------------------

	@NotNull
	private StatisticsMenuItems addStatisticsItems( Menu databaseRoot )
	{
		AppMenuItem dbStatsMenuItem = MenuItemFactory.addItem(databaseRoot, "Database &Statistics", appWindow::showDatabaseStatistics, SWT.PUSH );
		// The profiler item comes from its own factory method, which receives the UsageTracker
		// method reference instead of an AppWindow action.
		AppMenuItem queryProfilerMenuItem = MenuItemFactory.addQueryProfilerItem( databaseRoot, UsageTracker.INSTANCE::logQueryProfilerFromShellMenuDatabase);
		AppMenuItem collectionStatsMenuItem = MenuItemFactory.addItem(databaseRoot, "Collection S&tatistics", appWindow::showCollectionStatistics, SWT.PUSH );
		return new StatisticsMenuItems( dbStatsMenuItem, queryProfilerMenuItem, collectionStatsMenuItem );
	}

	/**
	 * Each statistics item needs a tree object plus its own flag; the profiler item uses
	 * canProfileQueries, not a statistics flag.
	 */
	protected void updateStatisticsItems( StatisticsMenuItems statisticsItems, boolean hasConnectionTreeObject, final PermissionSet permissionSet )
	{
		ControlUtils.setEnabled( statisticsItems.databaseStatisticsItem(), hasConnectionTreeObject && permissionSet.canShowDatabaseStatistics );
		ControlUtils.setEnabled( statisticsItems.queryProfilerItem(), hasConnectionTreeObject && permissionSet.canProfileQueries );
		ControlUtils.setEnabled( statisticsItems.collectionStatisticsItem(), hasConnectionTreeObject && permissionSet.canShowCollectionStatistics );
	}

	// -----------------------------------------------------------------------------------------

	@NotNull
	private UserRoleMenuItems addUserRoleItems( Menu databaseRoot )
	{
		// These go through addFeatureItem with an AppFeature, unlike the plain addItem entries.
		AppMenuItem manageUsersItem = MenuItemFactory.addFeatureItem(databaseRoot, "Manage &Users", AppFeature.USERS_TAB, appWindow::manageUsers);
		AppMenuItem manageRolesItem = MenuItemFactory.addFeatureItem(databaseRoot, "Manage &Roles", AppFeature.ROLES_TAB, appWindow::manageRoles);
		return new UserRoleMenuItems( manageUsersItem, manageRolesItem );
	}

	// -----------------------------------------------------------------------------------------

	protected void updateUserRoleItems( UserRoleMenuItems userRoleItems, boolean hasConnectionTreeObject, PermissionSet permissionSet )
	{
		ControlUtils.setEnabled( userRoleItems.manageUsersItem(), hasConnectionTreeObject && permissionSet.canManageUsers );
		ControlUtils.setEnabled( userRoleItems.manageRolesItem(), hasConnectionTreeObject && permissionSet.canManageRoles );
	}

	// -----------------------------------------------------------------------------------------

	private CollectionMenuItems addCollectionItems( Menu databaseRoot )
	{
		// Wrapped in a lambda so that the fixed argument "shellMenu" can be passed; the other
		// entries use bare method references.
		AppMenuItem addCollection = MenuItemFactory.addItem( databaseRoot, "Add C&ollection...", () -> appWindow.addCollection("shellMenu"), SWT.PUSH );
		AppMenuItem addView = MenuItemFactory.addFeatureItem(databaseRoot, "Add &View...", AppFeature.AGGREGATION_EDITOR, appWindow::addView);
		AppMenuItem addBucket = MenuItemFactory.addItem(databaseRoot, "Add GridFS &Bucket...", appWindow::addGridFsBucket, SWT.PUSH );
		return new CollectionMenuItems( addCollection, addView, addBucket );
	}

	// -----------------------------------------------------------------------------------------

	protected void updateCollectionItems( CollectionMenuItems collectionItems, boolean hasConnectionTreeObject,
	        final PermissionSet permissionSet )
	{
		ControlUtils.setEnabled(collectionItems.addCollectionItem(), hasConnectionTreeObject && permissionSet.canAddCollection);
		ControlUtils.setEnabled(collectionItems.addViewItem(), hasConnectionTreeObject && permissionSet.canAddView);
		// No separate bucket permission is read, so the bucket item is enabled exactly when adding
		// a collection is.
		ControlUtils.setEnabled(collectionItems.addBucketItem(), hasConnectionTreeObject && permissionSet.canAddCollection);
	}

	// -----------------------------------------------------------------------------------------

	@NotNull
	private CopyPasteMenuItems addCopyPasteItems( Menu databaseRoot )
	{
		AppMenuItem copyDatabases = addCopyDatabasesItem( databaseRoot );

		// These lambdas call AppWindow.getInstance() when the item is selected, not the appWindow
		// field, so the window is looked up at click time.
		AppMenuItem copyAllCollections = MenuItemFactory.addFeatureItem(databaseRoot, "&Copy All Collections/Views/Buckets",
                AppFeature.COPY_CONNECTION_TREE_ITEMS,
                () -> AppWindow.getInstance().getConnectionTree().copyAllCollections() );

		AppMenuItem pasteCollection = MenuItemFactory.addFeatureItem(databaseRoot, "&Paste Collection", AppFeature.COPY_CONNECTION_TREE_ITEMS,
				() -> AppWindow.getInstance().getConnectionTree().pasteCollection() );

		// Its label is overwritten by updateCopyPasteItems with a singular or plural database
		// label.
		AppMenuItem pasteDatabases = MenuItemFactory.addFeatureItem(databaseRoot, "&Paste Collection", AppFeature.COPY_CONNECTION_TREE_ITEMS,
				() -> AppWindow.getInstance().getConnectionTree().pasteCollection() );

		AppMenuItem export = MenuItemFactory.addItem( databaseRoot, "&Export Collections...", () -> AppWindow.getInstance().getConnectionTree().exportCollections(), SWT.PUSH );
		// The trailing underscore avoids the Java keyword; the selected connection is read when
		// the item is chosen, not when it is built.
		AppMenuItem import_ = MenuItemFactory.addItem(databaseRoot, "&Import Collections...",
                () -> AppWindow.getInstance().importCollections(AppWindow.getInstance().getSelectedConnection()), SWT.PUSH);

		return new CopyPasteMenuItems( copyDatabases, copyAllCollections, pasteCollection, pasteDatabases, export, import_ );
	}

	/**
	 * No text is set here. Selecting the item copies databases through CopyDatabasesListener.
	 */
	protected AppMenuItem addCopyDatabasesItem( Menu databaseRoot )
	{
		if( Callbacks.isFeatureEnabled( AppFeature.COPY_CONNECTION_TREE_ITEMS ) == false )
		{
			return null;
		}

		// Built directly instead of through MenuItemFactory, so it has no label until
		// updateCopyPasteItems gives it a Copy label.
		AppMenuItem result = new AppMenuItem( databaseRoot, SWT.PUSH );

		result.addSelectionListener( new CopyDatabasesListener( this ) );

		return result;
	}

	/**
	 * setAccelerator(0) removes the key binding, so a disabled item's shortcut cannot fire.
	 */
	protected static void clearAccelerators( CopyPasteMenuItems copyPasteItems, AppMenuItem copyAllCollections )
	{
		// Reads the enabled state as it stands, so it only reflects updates made before the call;
		// enabled items keep whatever accelerator ShortcutBinder set.
		if( ControlUtils.isEnabled( copyPasteItems.copyDatabaseItem() ) == false )
		{
			copyPasteItems.copyDatabaseItem().setAccelerator( 0 );
		}

		if( ControlUtils.isEnabled( copyPasteItems.pasteDatabaseItem() ) == false )
		{
			copyPasteItems.pasteDatabaseItem().setAccelerator( 0 );
		}

		if( ControlUtils.isEnabled( copyAllCollections ) == false )
		{
			copyAllCollections.setAccelerator( 0 );
		}
	}

	// -----------------------------------------------------------------------------------------

	protected static void configureDropItem( AppMenuItem dropDatabase, PermissionSet permissionSet, boolean hasConnectionTreeObject )
	{
		// The flag passed is true when multipleSelected is false; the paste-databases label uses
		// the same convention with a clipboard count below 2. The shortcut is rebound after every
		// text change.
		ControlUtils.setText( dropDatabase, "&Drop " + BlobCutter.singularOrPlural( "Database", permissionSet.multipleSelected == false ) );
		ShortcutBinder.bind( dropDatabase, Shortcut.MAIN_MENU_DATABASE_DROP );
		ControlUtils.setEnabled(dropDatabase, hasConnectionTreeObject && permissionSet.canDropDatabase);
	}

	/**
	 * Two permission sets are used: pastePermissionSet decides only the paste-databases item, and
	 * permissionSet decides every other item here.
	 */
	protected void updateCopyPasteItems( CopyPasteMenuItems copyPasteItems, boolean hasConnectionTreeObject, PermissionSet permissionSet, PermissionSet pastePermissionSet )
	{
		ControlUtils.setEnabled( copyPasteItems.copyAllItem(), hasConnectionTreeObject && permissionSet.canCopyAllCollections );
		ControlUtils.setEnabled( copyPasteItems.pasteCollectionItem(), hasConnectionTreeObject && permissionSet.canPasteCollection );

		// Rebuilt on every update from the clipboard's toString, so the label tracks what is
		// currently copied; a null from getClipboard() would throw NullPointerException.
		ControlUtils.setText( copyPasteItems.pasteCollectionItem(), "&Paste " + AppWindow.getInstance().getConnectionTree().getClipboard().toString() );

		ControlUtils.setEnabled( copyPasteItems.exportItem(), hasConnectionTreeObject && permissionSet.canExportCollections );
		ControlUtils.setEnabled( copyPasteItems.importItem(), hasConnectionTreeObject && permissionSet.canImportCollections );

		// The copy label follows the selection count through the same singular flag as the drop
		// item.
		ControlUtils.setText( copyPasteItems.copyDatabaseItem(), "Copy " + BlobCutter.singularOrPlural( "Database", permissionSet.multipleSelected == false ) );
		ControlUtils.setEnabled( copyPasteItems.copyDatabaseItem(), hasConnectionTreeObject && permissionSet.canCopyDatabases );
		ShortcutBinder.bind( copyPasteItems.copyDatabaseItem(), Shortcut.MAIN_MENU_DATABASE_COPY_DATABASES );

		// Example: three databases on the clipboard give 3 < 2 false, the plural form; zero or one
		// give the singular form.
		ControlUtils.setText( copyPasteItems.pasteDatabaseItem(),
		        "Paste " + BlobCutter.singularOrPlural( "Database", AppWindow.getInstance().getConnectionTree().getClipboard().databases.size() < 2 ) );
		ControlUtils.setEnabled( copyPasteItems.pasteDatabaseItem(), hasConnectionTreeObject && pastePermissionSet.canPasteDatabases );

		ShortcutBinder.bind( copyPasteItems.pasteDatabaseItem(), Shortcut.MAIN_MENU_DATABASE_PASTE_DATABASES );
	}
}
