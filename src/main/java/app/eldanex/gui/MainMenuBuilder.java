/*
 * Builds and maintains the main window's SWT menu bar. attachToShell (or create, which uses the
 * current tab's shell) makes the bar, and buildMenus fills it in a fixed order: File and
 * Collection menus built here, the other menus built by helper builders, then removeEmptyMenus
 * trims the result. Items whose tab or edition state changes later are kept in fields, so
 * applyState, the setters and the update methods can enable or relabel them without walking the
 * widget tree. Menu actions read currentTab when they fire rather than when they are built, so
 * setCurrentTab takes effect without a rebuild. attachToShell must run before
 * rebuildIfEditionChanged, applyState or the setters, because they all use widgets that only the
 * build creates.
 */
package app.eldanex.gui;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;
import org.jetbrains.annotations.NotNull;

import t3.eldanex.gui.editors.QueryTab;
import t3.eldanex.gui.editors.ScriptTab;
import t3.eldanex.gui.hosting.tabs.wrappers.QueryWrapper;
import t3.eldanex.gui.whatsnew.WhatsNew;
import t3.features.links.FeatureLink;
import t3.utils.AppFeature;
import t3.utils.BlobCutter;
import t3.utils.Callbacks;
import t3.utils.DocLinks;
import t3.utils.Edition;
import t3.utils.Licensing;
import t3.utils.Platform;
import t3.utils.TaskTab;
import t3.utils.admin.AdminSettings;
import t3.utils.analytics.UsageTracker;
import t3.utils.layout.ConfigRegistry;
import t3.utils.config.debug.DebugConfig;
import t3.utils.config.keys.ConfigKey;
import t3.utils.connman.model.Connection;
import t3.utils.connman.model.ServerConnection;
import t3.utils.docsview.DocumentView;
import t3.utils.gui.AppMenuItem;
import t3.utils.gui.dialogs.account.HelpDialogs;
import t3.utils.gui.dialogs.account.pages.HelpPage;
import t3.utils.gui.images.AppIcon;
import t3.utils.gui.images.ImageLoader;
import t3.utils.gui.osx.CocoaUIEnhancer;
import t3.utils.nodes.TreeNodeData;
import t3.utils.shortcuts.ShortcutAction;
import t3.utils.shortcuts.ShortcutBinder;
import t3.utils.shortcuts.ShortcutTable;
import t3.utils.tutorials.InAppTutorial;
import t3.utils.ui.ControlUtils;
import t3.utils.ui.workspace.TabContent;
import t3.utils.ui.workspace.WorkspaceTab;

/**
 * Item fields are needed because several items change label, enablement or even widget style after
 * the menus are built.
 */
public class MainMenuBuilder {

    final AppWindow appWindow;
    /**
     * Final, so one table lives for the builder's whole life: every rebuild binds its new items
     * into the same table, and the Edit and View builders get this same instance.
     */
    private final ShortcutTable shortcutTable = new ShortcutTable();
    /**
     * Lambdas and the delegate builders read this field through getCurrentTab at selection time,
     * so changing the tab needs no rebuild.
     */
    WorkspaceTab currentTab;
    private Menu menuBar;
    /**
     * Used in two places: it is the enabled flag of the Connect item, and together with
     * Platform.isMac() it selects the application-menu hook instead of an Exit item.
     */
    private final boolean embedded;
    /**
     * Stays false during the first build, so that build hooks the Mac application menu;
     * attachToShell then sets it, and every later rebuild skips the hook.
     */
    private boolean macMenuInstalled;
    /**
     * Edition seen at the last buildMenus; rebuildIfEditionChanged compares it with the current
     * edition.
     */
    private Edition currentEdition;
    /**
     * A create method returns null when its feature is disabled, so any of these item fields may
     * hold null; the setters below pass them on to ControlUtils as they are.
     */
    private AppMenuItem intelliShellItem;
    private AppMenuItem openSqlItem;
    private AppMenuItem openTasksItem;
    private AppMenuItem loadMenuItem;
    private AppMenuItem saveMenuItem;
    private AppMenuItem loadQueryItem;
    private AppMenuItem saveQueryItem;
    private AppMenuItem saveQueryAsItem;
    private AppMenuItem loadFileItem;
    private AppMenuItem saveFileItem;
    private AppMenuItem saveFileAsItem;
    private AppMenuItem loadTaskItem;
    private AppMenuItem saveTaskItem;
    private AppMenuItem saveTaskAsItem;
    /**
     * Package-private, unlike the items above, so other classes in this package can reach these
     * items directly.
     */
    AppMenuItem openCollectionTabItem;
    AppMenuItem openAggregationItem;
    AppMenuItem openMapReduceItem;
    AppMenuItem searchInItem;
    AppMenuItem showVqbItem;
    AppMenuItem showAiHelperItem;
    /**
     * The three server items below are replaced by recreateItem whenever the connection form
     * switches, so a reference to them taken earlier goes stale. The charts item stays null when
     * SERVER_STATUS_CHARTS is off.
     */
    AppMenuItem serverStatusChartsItem;
    AppMenuItem serverStatusItem;
    AppMenuItem serverBuildInfoItem;
    private AppMenuItem quickstartItem;

    public WorkspaceTab getCurrentTab() {
        return currentTab;
    }

    /**
     * Three states: null means no connection form has been installed since the last build, false
     * means plain push items, true means cascade items with one entry per connection.
     */
    private Boolean multiConnectionState = null;
    protected static final String SHELL_MENU = "shellMenu";
    AppMenuItem exportItem;
    AppMenuItem importItem;
    private AppMenuItem copyCollectionItem;
    AppMenuItem addIndexItem;
    AppMenuItem addValidatorItem;
    AppMenuItem addViewItem;
    /**
     * Recreated on every buildMenus, so these references always point at the builders of the
     * current bar.
     */
    private EditMenuBuilder editMenuBuilder;
    private IndexMenuBuilder indexMenuBuilder;
    private DocumentMenuBuilder documentMenuBuilder;
    private DatabaseMenuBuilder databaseMenuBuilder;
    private ViewMenuBuilder viewMenuBuilder;

    /**
     * Creates the application/workspace menu bar
     *
     * @param appWindow    the main application window
     * @param workspaceTab the current workspace tab
     */
    public MainMenuBuilder(AppWindow appWindow, WorkspaceTab workspaceTab) {
        // With embedded false the Connect item is created disabled, and the Exit item is added
        // even on a Mac.
        this(appWindow, workspaceTab, false);
    }

    /**
     * Only stores its arguments; no widget exists until attachToShell or create runs.
     */
    public MainMenuBuilder(AppWindow appWindow, WorkspaceTab workspaceTab, boolean embedded) {
        currentTab = workspaceTab;
        this.appWindow = appWindow;
        this.embedded = embedded;
    }

    public void attachToShell(Shell shell) {
        // The bar has to exist before buildMenus, because every submenu is created as a child of
        // menuBar.
        menuBar = new Menu(shell, SWT.BAR);
        buildMenus();
        // The shell gets the bar only after it is filled. The flag is set afterwards, so the first
        // build's addExitOrMacMenu still sees false and hooks the application menu.
        shell.setMenuBar(menuBar);
        macMenuInstalled = true;
    }

    public void create() {
        // Needs a non-null currentTab, since the shell comes from that tab.
        attachToShell(currentTab.getShell());
    }

    /**
     * Rebuilds the menu bar only when the edition changes to or from the free edition.
     */
    public void rebuildIfEditionChanged() {
        // Skips the work once the bar is disposed or the window is shutting down, because the
        // widgets it would touch are gone or about to be.
        if (!menuBar.isDisposed() && !appWindow.isShuttingDown()) {
            // Returns when neither edition is FREE, or when the edition has not changed. A FREE to
            // FREE check hits the second clause and returns. A move from a non-free edition to
            // FREE fails both clauses, so the bar is rebuilt.
            if (currentEdition != Edition.FREE && Callbacks.getInstance().getEdition() != Edition.FREE
                    || currentEdition == Callbacks.getInstance().getEdition()) {
                return;
            }
            // Only the bar's items are disposed; the bar stays attached to the shell and
            // buildMenus fills it again.
            MenuItem[] items = menuBar.getItems();

            for (MenuItem item : items) {
                item.dispose();
            }

            // The new server items from buildFileMenu carry no listeners. Resetting to null makes
            // the next refreshConnectionMenus install one of the two forms, which is where
            // listeners are attached.
            multiConnectionState = null;
            buildMenus();
        }
    }

    private void buildMenus() {
        // The edition is captured before building so the next rebuildIfEditionChanged compares
        // against the edition this bar reflects.
        this.currentEdition = Callbacks.getInstance().getEdition();
        buildFileMenu();
        // Submenus appear in the bar in the order they are added here. Builders get
        // this::getCurrentTab rather than the tab itself, so they read the tab current at call
        // time. The View menu gets the window's document tabs the same way.
        this.editMenuBuilder = new EditMenuBuilder(this.appWindow, this.menuBar, this::getCurrentTab, this.shortcutTable);
        this.editMenuBuilder.hookEditMenu();
        this.databaseMenuBuilder = new DatabaseMenuBuilder(this.appWindow, this.menuBar, this::getCurrentTab, this::isCurrentTabOpen);
        this.databaseMenuBuilder.build();
        buildCollectionMenu();
        buildIndexMenu();
        this.documentMenuBuilder = new DocumentMenuBuilder(this.appWindow, this.menuBar, this::getCurrentTab);
        this.documentMenuBuilder.buildMenu();
        this.indexMenuBuilder = new IndexMenuBuilder(this.appWindow, this.menuBar, this::getCurrentTab, this::isCurrentTabOpen);
        this.indexMenuBuilder.buildMenu();
        this.viewMenuBuilder = new ViewMenuBuilder(this.appWindow, this.menuBar, this.appWindow::getDocumentTabs, this.shortcutTable);
        this.viewMenuBuilder.buildMenu();
        buildHelpMenu();
        // Runs last so it sees the whole bar: feature gating may leave a submenu ending in a
        // separator or with no items at all.
        removeEmptyMenus();
    }

    /**
     * Populates the File menu.
     *
     */
    void buildFileMenu() {
        Menu menu = MenuItemFactory.createSubMenu(this.menuBar, "&File");
        // The Connect item's enabled state is the embedded flag, so it is disabled for a builder
        // made with the two-argument constructor.
        this.addConnectItem(this.embedded, menu);
        MenuHelper.addSeparator(menu);
        // Kept local and handed to FileMenuListener together with the SQL connections item, which
        // is null when SQL_IMPORT is off.
        AppMenuItem addDatabaseItem = MenuItemFactory.createItem(menu, "&Add Database...", this.appWindow::addDatabase, SWT.PUSH);
        MenuHelper.addSeparator(menu);
        this.intelliShellItem = this.createOpenIntelliShellItem(menu);
        this.openSqlItem = this.createOpenSqlItem(menu);
        this.openTasksItem = this.createOpenTasksItem(menu);
        this.searchInItem = this.createSearchInItem(menu);
        AppMenuItem sqlConnectionsItem = this.createSqlConnectionsItem(menu);
        MenuItemFactory.createItem(menu, "&Team Sharing...", this.appWindow::showTeamSharing, SWT.PUSH);
        MenuHelper.addSeparator(menu);
        this.loadMenuItem = this.createLoadMenu(menu);
        this.saveMenuItem = this.createSaveMenu(menu);
        MenuHelper.addSeparator(menu);
        // The server items are created here without listeners; they only act once
        // refreshConnectionMenus installs the single or multi form and attaches listeners.
        if (Callbacks.isFeatureEnabled(AppFeature.SERVER_STATUS_CHARTS)) {
            this.serverStatusChartsItem = new AppMenuItem(menu, SWT.PUSH);
            this.serverStatusChartsItem.setText("Server Status &Charts");
        } else {
            this.serverStatusChartsItem = null;
        }

        this.serverStatusItem = new AppMenuItem(menu, SWT.PUSH);
        this.serverStatusItem.setText("Server Stat&us");
        this.serverBuildInfoItem = new AppMenuItem(menu, SWT.PUSH);
        this.serverBuildInfoItem.setText("Server &Build Info");
        // Goes last, so the Exit item and its separator end the File menu; on a Mac with embedded
        // set, no item is added.
        this.addExitOrMacMenu(this.embedded, menu);
        menu.addMenuListener(new FileMenuListener(this, addDatabaseItem, menu, sqlConnectionsItem));

    }

    /**
     * Switches the server items between plain items and per-connection submenus.
     */
    void refreshConnectionMenus(Menu parent, ConnectionTreeController treeController) {
        // The form is decided by the number of ServerConnection items under the source of the
        // first selected tree node.
        Object[] selectedData = Arrays.stream(treeController.getSelectedItems()).map(Widget::getData).toArray();
        TreeNodeData firstNode = null;
        if (selectedData.length > 0) {
            firstNode = (TreeNodeData) selectedData[0];
        }

        // Items of any other type are filtered out, so only server connections count toward size
        // and show up in the submenus.
        List connections = (List) firstNode.getSource().getItems().stream()
                .filter(item -> item instanceof ServerConnection)
                .collect(Collectors.toList());
        int size = connections.size();
        // Boolean.TRUE.equals counts null as not multi, so a fresh build takes the same first
        // branch as the single form.
        boolean wasMulti = Boolean.TRUE.equals(this.multiConnectionState);
        // Example: state null and 3 connections installs the multi form. A later call with 1
        // connection hits wasMulti with size at most 1 and goes back to single. A call with 0
        // connections while single leaves the items untouched.
        if (!wasMulti && size > 1) {
            this.addMultiConnectionItems(parent, connections);
        } else if (this.multiConnectionState == null || wasMulti && size <= 1) {
            this.addSingleConnectionItems(parent);
        }

    }

    void addSingleConnectionItems(Menu parent) {
        // Set first, so the state matches the form even though the item swaps follow.
        this.multiConnectionState = false;

        // The charts item is skipped when it is null (its feature is off) or disposed.
        if (!ControlUtils.isNullOrDisposed(this.serverStatusChartsItem)) {
            // recreateItem does not carry listeners over, so each new push item gets its listener
            // right after it is recreated.
            this.serverStatusChartsItem = this.recreateItem(parent, this.serverStatusChartsItem, SWT.PUSH);
            this.serverStatusChartsItem.addSelectionListener(new ShowChartsListener(this));
        }

        this.serverStatusItem = this.recreateItem(parent, this.serverStatusItem, SWT.PUSH);
        this.serverStatusItem.addSelectionListener(new ServerStatusListener(this));
        this.serverBuildInfoItem = this.recreateItem(parent, this.serverBuildInfoItem, SWT.PUSH);
        this.serverBuildInfoItem.addSelectionListener(new ServerBuildInfoListener(this));
    }

    private void addMultiConnectionItems(Menu parent, List connections) {
        // Marked before the swaps, matching the single-form method.
        this.multiConnectionState = true;
        Menu chartsMenu = null;

        // chartsMenu stays null when the charts item is absent; the loop checks that and adds no
        // charts entries.
        if (!ControlUtils.isNullOrDisposed(this.serverStatusChartsItem)) {
            // The item becomes a cascade, and its submenu lists each connection by name.
            this.serverStatusChartsItem = this.recreateItem(parent, this.serverStatusChartsItem, SWT.CASCADE);
            chartsMenu = new Menu(this.serverStatusChartsItem);
            this.serverStatusChartsItem.setMenu(chartsMenu);
        }

        this.serverStatusItem = this.recreateItem(parent, this.serverStatusItem, SWT.CASCADE);
        Menu statusMenu = new Menu(this.serverStatusItem);
        this.serverStatusItem.setMenu(statusMenu);
        this.serverBuildInfoItem = this.recreateItem(parent, this.serverBuildInfoItem, SWT.CASCADE);
        Menu buildInfoMenu = new Menu(this.serverBuildInfoItem);
        this.serverBuildInfoItem.setMenu(buildInfoMenu);

        // Each entry's listener is given its own Connection, so choosing a name acts on that
        // server. The cast is safe because refreshConnectionMenus keeps only ServerConnection
        // items.
        for (Connection connection : (List<Connection>) connections) {
            if (chartsMenu != null) {
                MenuItem chartsEntry = new MenuItem(chartsMenu, SWT.PUSH);
                chartsEntry.setText(connection.getName());
                chartsEntry.addSelectionListener(new ChartsConnectionListener(this, connection));
            }

            MenuItem statusEntry = new MenuItem(statusMenu, SWT.PUSH);
            statusEntry.setText(connection.getName());
            statusEntry.addSelectionListener(new StatusConnectionListener(this, connection));
            MenuItem buildInfoEntry = new MenuItem(buildInfoMenu, SWT.PUSH);
            buildInfoEntry.setText(connection.getName());
            buildInfoEntry.addSelectionListener(new BuildInfoConnectionListener(this, connection));
        }

    }

    private AppMenuItem recreateItem(Menu parent, AppMenuItem oldItem, int newType) {
        // An SWT MenuItem's style is fixed when it is created, so switching between push and
        // cascade means disposing the item and creating a new one. The index is read before
        // dispose.
        int oldItemIndex = Arrays.asList(parent.getItems()).indexOf(oldItem);
        String oldItemText = oldItem.getText();
        oldItem.dispose();
        // Inserting at the old index restores the old position: an item at index 7 of 10 leaves 9
        // items when disposed, and the new item goes back in at 7. Only the text is copied, not
        // listeners, image or submenu.
        AppMenuItem newItem = new AppMenuItem(parent, newType, oldItemIndex);
        newItem.setText(oldItemText);
        return newItem;
    }

    void buildCollectionMenu() {
        // Groups are split by separators. Items whose feature is off come back null and add
        // nothing, leaving their group shorter.
        Menu menu = MenuItemFactory.createSubMenu(this.menuBar, "Co&llection");
        this.openCollectionTabItem = this.createOpenCollectionTabItem(menu);
        this.openAggregationItem = this.createAggregationItem(menu);
        this.openMapReduceItem = this.createMapReduceItem(menu);
        MenuHelper.addSeparator(menu);
        // The grouped items go to CollectionMenuListener through small holder objects; only the
        // items that the setters need are also stored in fields.
        DocumentDialogItems documentItems = this.createDocumentActions(menu);
        MenuHelper.addSeparator(menu);
        this.showVqbItem = this.createVqbItem(menu);
        this.showAiHelperItem = this.createAiHelperItem(menu);
        MenuHelper.addSeparator(menu);
        this.createExportImportItems(menu);
        MenuHelper.addSeparator(menu);
        this.createDocumentItems(menu);
        MenuHelper.addSeparator(menu);
        CollectionStatsItems statsItems = this.createCollectionStatsItems(menu);
        MenuHelper.addSeparator(menu);
        CollectionEditItems editItems = this.createCollectionEditItems(menu);
        menu.addMenuListener(new CollectionMenuListener(this, documentItems, statsItems, editItems, menu));


    }

    /**
     * The label depends on which permission set has a view. When first or second has one, the text
     * uses BlobCutter.labelFor("Collection", ...) with the negation of first.singular. Otherwise
     * third decides, with "View" and third.singular. If none has a view, the item gets the fixed
     * label and is always disabled, whatever enabled says.
     */
    protected void updateCopyCollectionItem(PermissionSet first, PermissionSet second, boolean enabled, PermissionSet third) {
        if (first.hasView || second.hasView) {
            ControlUtils.setLabel(this.copyCollectionItem, "Cop&y " + BlobCutter.labelFor("Collection", !first.singular));
            ControlUtils.setEnabled(this.copyCollectionItem, enabled);
        } else if (third.hasView) {
            ControlUtils.setLabel(this.copyCollectionItem, "Cop&y " + BlobCutter.labelFor("View", !third.singular));
            ControlUtils.setEnabled(this.copyCollectionItem, enabled);
        } else {
            ControlUtils.setLabel(this.copyCollectionItem, "Cop&y Collection");
            ControlUtils.setEnabled(this.copyCollectionItem, false);
        }

        // Runs after every branch, using the bind overload that takes no shortcut table.
        ShortcutBinder.bind(this.copyCollectionItem, ShortcutAction.MAIN_MENU_COLLECTION_COPY);
    }

    void updateOpenCollectionItem(PermissionSet first, PermissionSet second, PermissionSet third, boolean enabled) {
        // The label reads "Open View Tab" only when first is openable; in every other case it
        // reads "Open Collection Tab".
        if (first.openable) {
            ControlUtils.setLabel(this.openCollectionTabItem, "&Open View Tab");
        } else if (!second.openable && !third.openable) {
            ControlUtils.setLabel(this.openCollectionTabItem, "&Open Collection Tab");
        } else {
            ControlUtils.setLabel(this.openCollectionTabItem, "&Open Collection Tab");
        }

        // Enablement is not taken from enabled alone: MenuItemFactory.isOpenEnabled combines it
        // with all three permission sets.
        ControlUtils.setEnabled(this.openCollectionTabItem, MenuItemFactory.isOpenEnabled(enabled, first, second, third));
    }

    /**
     * Collection lifecycle menu items
     *
     * @param parent the parent Menu or MenuItem.
     */
    @NotNull
    private CollectionEditItems createCollectionEditItems(Menu parent) {
        AppMenuItem rename = new AppMenuItem(parent, SWT.PUSH);
        rename.setText("Rena&me Collection...");
        // Rename uses its own listener class, while duplicate, clear and drop call straight into
        // the window through method references.
        rename.addSelectionListener(new RenameActionListener(this));
        AppMenuItem duplicate = MenuItemFactory.createItem(parent, "D&uplicate Collection", this.appWindow::duplicateCollection, SWT.PUSH);
        AppMenuItem clear = MenuItemFactory.createItem(parent, "C&lear Collection", this.appWindow::clearCollection, SWT.PUSH);
        AppMenuItem drop = MenuItemFactory.createItem(parent, "D&rop Collection", this.appWindow::dropCollection, SWT.PUSH);
        return new CollectionEditItems(rename, duplicate, clear, drop);
    }

    /**
     * Collection statistics and analytics menu items.
     *
     * @param parent the parent Menu or MenuItem.
     */
    @NotNull
    private CollectionStatsItems createCollectionStatsItems(Menu parent) {
        // The profiler item records its use through UsageTracker when selected from this menu.
        AppMenuItem profiler = MenuItemFactory.createQueryProfilerItem(parent, UsageTracker.INSTANCE::logQueryProfilerFromShellMenuCollection);
        AppMenuItem statistics = MenuItemFactory.createItem(parent, "S&how Collection Statistics", this.appWindow::showCollectionStatistics, SWT.PUSH);
        // Masking and Reschema go through createFeatureItem, so each is null when the feature
        // linked to its FeatureLink is disabled.
        AppMenuItem masking = this.createFeatureItem(parent, "&Mask Collection/View", AppIcon.DataMasking, FeatureLink.DATA_MASKING);
        AppMenuItem analyze = this.createAnalyzeSchemaItem(parent);
        AppMenuItem reschema = this.createFeatureItem(parent, "Reschema...", AppIcon.Reschema, FeatureLink.RESCHEMA);
        AppMenuItem compare = this.createCompareItem(parent);
        return new CollectionStatsItems(profiler, statistics, masking, analyze, reschema, compare);
    }

    /**
     * Document drilldown and CRUD menu items.
     *
     * @param parent the parent Menu or MenuItem.
     */
    @NotNull
    private DocumentDialogItems createDocumentActions(Menu parent) {
        AppMenuItem insert = this.createInsertDocumentItem(parent);
        // The DocumentView is looked up for currentTab at click time; when there is none, the item
        // does nothing.
        AppMenuItem update = MenuItemFactory.createItem(parent, "Update Dialog...", () -> {
            DocumentView dv = this.appWindow.findDocumentView(this.currentTab);
            if (dv != null) {
                dv.showUpdateDialog(false);
            }

        }, SWT.PUSH);
        AppMenuItem delete = MenuItemFactory.createItem(parent, "Delete Dialog...", () -> {
            DocumentView dv = this.appWindow.findDocumentView(this.currentTab);
            if (dv != null) {
                dv.showDeleteDialog(false);
            }

        }, SWT.PUSH);
        return new DocumentDialogItems(insert, update, delete);
    }

    /**
     * Index, validator and view creation items.
     *
     * @param parent the parent Menu or MenuItem.
     */
    private void createDocumentItems(Menu parent) {
        // Validator and view items use the createItem overload that takes an AppFeature, which
        // gates them on that feature.
        this.addIndexItem = MenuItemFactory.createItem(parent, "Add &Index...", this.appWindow::addIndex, SWT.PUSH);
        this.addValidatorItem = MenuItemFactory.createItem(parent, "Add / Edit &Validator...", AppFeature.ADD_EDIT_VALIDATORS, () -> {
            // The source tag is the same literal as SHELL_MENU.
            UsageTracker.INSTANCE.logValidatorOpen("shellMenu");
            this.appWindow.editValidators();
        });
        this.addViewItem = MenuItemFactory.createItem(parent, "Add Vie&w Here...", AppFeature.AGGREGATION_EDITOR, () -> {
            this.appWindow.getTabManager().addView();
        });
    }

    private void createExportImportItems(Menu parent) {
        this.exportItem = MenuItemFactory.createItem(parent, "&Export...", () -> {
            this.appWindow.getTabManager().exportCollection();
        }, SWT.PUSH);
        this.importItem = MenuItemFactory.createItem(parent, "&Import...", () -> {
            // Import runs against the application's shell from AppWindow.getShell(), not against
            // the current tab.
            this.appWindow.importCollection(AppWindow.getShell());
        }, SWT.PUSH);
        this.copyCollectionItem = MenuItemFactory.createItem(parent, "Cop&y Collection", AppFeature.COPY_CONNECTION_TREE_ITEMS, () -> {
            this.appWindow.getTabManager().copyCollection();
        });
    }

    /**
     * Populates the Index menu.
     *
     */
    void buildIndexMenu() {
        // All six items go to IndexMenuListener; none is kept in a field.
        Menu parent = MenuItemFactory.createSubMenu(this.menuBar, "&Index");
        AppMenuItem edit = MenuItemFactory.createItem(parent, "&Edit Index...", this.appWindow::editIndex, SWT.PUSH);
        AppMenuItem details = MenuItemFactory.createItem(parent, "&View details", this.appWindow::viewIndexDetails, SWT.PUSH);
        AppMenuItem copy = MenuItemFactory.createItem(parent, "Cop&y Index", AppFeature.COPY_CONNECTION_TREE_ITEMS, () -> {
            this.appWindow.getTabManager().copyIndex();
        });
        AppMenuItem drop = MenuItemFactory.createItem(parent, "&Drop Index", () -> {
            this.appWindow.dropIndex();
        }, SWT.PUSH);
        // Hide and UnHide both call setIndexHidden and differ only in its flag.
        AppMenuItem hide = MenuItemFactory.createItem(parent, "&Hide Index", () -> {
            this.appWindow.setIndexHidden(true);
        }, SWT.PUSH);
        AppMenuItem unhide = MenuItemFactory.createItem(parent, "&UnHide Index", () -> {
            this.appWindow.setIndexHidden(false);
        }, SWT.PUSH);
        parent.addMenuListener(new IndexMenuListener(this, edit, details, copy, drop, hide, unhide));
    }

    /**
     * Populates the Help menu.
     *
     */
    void buildHelpMenu() {
        Menu menu = MenuItemFactory.createSubMenu(this.menuBar, "&Help");

        // When Licensing.ROBO is enabled, the license item, What's New, the tutorials and the
        // document links are left out.
        if (!Licensing.ROBO.isEnabled()) {
            MenuItemFactory.createItem(menu, "My &License", () -> {
                HelpDialogs.show(AppWindow.getShell(), HelpPage.PROFILE_AND_LICENSE);
            }, SWT.PUSH);
        }

        if (Callbacks.getInstance().isDemo()) {
        }

        // On a Mac the about box appears in the application menu
        if (!Platform.isMac()) {
            MenuHelper.addSeparator(menu);
            MenuItemFactory.createItem(menu, "&About...", () -> appWindow.showAbout(AppWindow.getShell()), SWT.PUSH);
        }

        MenuHelper.addSeparator(menu);
        // Kept in a field so later preference changes can refresh it through
        // updateQuickstartState, which runs at once so the first state already matches the config.
        this.quickstartItem = MenuItemFactory.createItem(menu, "Quickstart", () -> {
            AppWindow.getApp().setQuickstartVisible(true);
        }, SWT.PUSH);
        this.updateQuickstartState();

        if (!Licensing.ROBO.isEnabled()) {
            MenuItemFactory.createItem(menu, "What's New", () -> {
                WhatsNew.show(AppWindow.getShell());
            }, SWT.PUSH);
        }
        this.createCheckUpdatesItem(menu);
        // The support and feedback links appear only when the GlobalToolbar config value equals
        // "B".
        if (ConfigRegistry.getInstance().get(ConfigKey.GlobalToolbar).equals("B")) {
            MenuHelper.addSeparator(menu);
            this.addHelpLinkItem(menu, "Contact Support", DocLinks.CONTACT_SUPPORT);
            this.addHelpLinkItem(menu, "Submit a Feature Request", DocLinks.FEATURE_REQUEST);
            this.addHelpLinkItem(menu, "Submit Feedback", DocLinks.SUBMIT_FEEDBACK);
        }

        if (!Licensing.ROBO.isEnabled()) {
            MenuHelper.addSeparator(menu);
            this.createTutorialsMenu(menu);
            addHelpLinkItem(menu, "Knowledge Base", DocLinks.KNOWLEDGE_BASE);
            MenuHelper.addSeparator(menu);
            addHelpLinkItem(menu, "How to Set Up Your Acme Workbench Licenses", DocLinks.LICENSE_SETUP);
            addHelpLinkItem(menu, "Getting Started with " + Callbacks.getAppName(), DocLinks.GETTING_STARTED);
            addHelpLinkItem(menu, "How to Query MongoDB with SQL", DocLinks.SQL_QUERY_HELP);
            addHelpLinkItem(menu, "Migration From SQL", DocLinks.MIGRATION_FROM_SQL);
        }

    }

    public void removeEmptyMenus() {
        // Loops over the array from getItems, so disposing a cascade during the loop does not
        // disturb the iteration.
        for (MenuItem item : this.menuBar.getItems()) {
            if ((item.getStyle() & SWT.CASCADE) != 0) {
                Menu menu = item.getMenu();

                // Drops at most one trailing separator, then removes the submenu if nothing is
                // left. Example: a submenu holding only a separator loses it, its count drops to
                // 0, and its bar item is disposed.
                if (menu.getItemCount() != 0) {
                    MenuItem lastItem = menu.getItem(menu.getItemCount() - 1);

                    if ((lastItem.getStyle() & SWT.SEPARATOR) != 0) {
                        lastItem.dispose();
                    }
                }

                if (menu.getItemCount() == 0) {
                    item.dispose();
                }
            }
        }

    }

    public void updateQuickstartState() {
        // Returns early before the Help menu exists or after it is disposed, so calling it at any
        // time is harmless.
        if (ControlUtils.isNullOrDisposed(this.quickstartItem)) {
            return;
        }
        this.quickstartItem.setEnabled(ConfigRegistry.getInstance().isQuickstartEnabled());
        // The enabled state is read back from the item, so the tooltip explains why it is disabled
        // and is cleared when it is enabled again.
        if (!this.quickstartItem.getEnabled()) {
            this.quickstartItem.setToolTipText("Disabled in Preferences");
        } else {
            this.quickstartItem.setToolTipText(null);
        }
    }

    public void applyState(DisplayOptions options) {
        this.setCollectionTabEnabled(options.collectionTab);
        this.setAggregationEnabled(options.aggregation);
        this.setIntelliShellEnabled(options.intelliShell);
        this.setMapReduceEnabled(options.mapReduce);
        this.setVqbEnabled(options.visualQueryBuilder);
        this.setAiHelperEnabled(options.aiHelper);
        // The View menu's AI helper is enabled when any of four options is set: aiHelperView,
        // intelliShell, sqlQuery or aggregation.
        this.getViewMenuBuilder().setAiHelperEnabled(options.aiHelperView || options.intelliShell || options.sqlQuery || options.aggregation);
        this.getViewMenuBuilder().setLoadSaveEnabled(options.loadSaveView);
        // This call has to come before the load setters. Example with only queryLoadOnly set: this
        // call disables Load and Save, setLoadFileEnabled(true) turns Load back on along with Load
        // file, and setLoadQueryEnabled(true, false) enables Load query. Save stays disabled while
        // Load works.
        this.setLoadSaveEnabled(options.file || options.query || options.script || options.task);
        this.setSaveFileEnabled(options.file);
        this.setSaveQueryEnabled(options.query || options.script, options.script);
        this.setLoadFileEnabled(options.file || options.queryLoadOnly || options.scriptLoadOnly);
        this.setLoadQueryEnabled(options.query || options.script || options.queryLoadOnly || options.scriptLoadOnly, options.script || options.scriptLoadOnly);
        this.setTaskMenuEnabled(options.task);
        this.getViewMenuBuilder().setMapReduceEnabled(options.mapReduceView);
    }

    public void setCollectionTabEnabled(boolean enabled) {
        // Each simple setter passes its field as it is, so a null item from a disabled feature
        // reaches ControlUtils.setEnabled unchanged.
        ControlUtils.setEnabled(this.openCollectionTabItem, enabled);
    }

    public void setAggregationEnabled(boolean enabled) {
        ControlUtils.setEnabled(this.openAggregationItem, enabled);
    }

    public void setIntelliShellEnabled(boolean enabled) {
        ControlUtils.setEnabled(this.intelliShellItem, enabled);
    }

    public void setSqlEnabled(boolean enabled) {
        ControlUtils.setEnabled(this.openSqlItem, enabled);
    }

    public void setTasksEnabled(boolean enabled) {
        ControlUtils.setEnabled(this.openTasksItem, enabled);
    }

    public void setMapReduceEnabled(boolean enabled) {
        ControlUtils.setEnabled(this.openMapReduceItem, enabled);
    }

    public void setVqbEnabled(boolean enabled) {
        ControlUtils.setEnabled(this.showVqbItem, enabled);
    }

    public void setAiHelperEnabled(boolean enabled) {
        ControlUtils.setEnabled(this.showAiHelperItem, enabled);
    }

    public void setLoadSaveEnabled(boolean enabled) {
        // Toggles only the two cascade items; their child items keep their own state.
        ControlUtils.setEnabled(this.loadMenuItem, enabled);
        ControlUtils.setEnabled(this.saveMenuItem, enabled);
    }

    public void setSaveFileEnabled(boolean enabled) {
        ControlUtils.setEnabled(this.saveFileItem, enabled);
        ControlUtils.setEnabled(this.saveFileAsItem, enabled);
    }

    public void setLoadFileEnabled(boolean enabled) {
        // One-way: it can turn the Load cascade on but never off. Turning it off is left to
        // setLoadSaveEnabled.
        if (enabled) {
            ControlUtils.setEnabled(this.loadMenuItem, true);
        }

        ControlUtils.setEnabled(this.loadFileItem, enabled);
    }

    public void setSaveQueryEnabled(boolean enabled, boolean script) {
        ControlUtils.setEnabled(this.saveQueryItem, enabled);
        ControlUtils.setEnabled(this.saveQueryAsItem, enabled);
        // The labels switch between script and query wording independently of the enabled flag.
        ControlUtils.setLabel(this.saveQueryItem, script ? "&Save script" : "&Save query");
        ControlUtils.setLabel(this.saveQueryAsItem, script ? "Save script &as" : "Save query &as");
    }

    public void setLoadQueryEnabled(boolean enabled, boolean script) {
        // Same one-way rule as setLoadFileEnabled for the Load cascade.
        if (enabled) {
            ControlUtils.setEnabled(this.loadMenuItem, true);
        }

        ControlUtils.setEnabled(this.loadQueryItem, enabled);
        ControlUtils.setLabel(this.loadQueryItem, script ? "&Load script" : "&Load query");
    }

    public void setTaskMenuEnabled(boolean enabled) {
        ControlUtils.setEnabled(this.loadTaskItem, enabled);
        ControlUtils.setEnabled(this.saveTaskItem, enabled);
        ControlUtils.setEnabled(this.saveTaskAsItem, enabled);
    }

    AppMenuItem getLoadMenuItem() {
        return loadMenuItem;
    }

    AppMenuItem getSaveMenuItem() {
        return saveMenuItem;
    }

    public ViewMenuBuilder getViewMenuBuilder() {
        return viewMenuBuilder;
    }

    public void setCurrentTab(WorkspaceTab tab) {
        // The menu actions and the delegate builders read this field later through getCurrentTab,
        // so no rebuild is needed.
        this.currentTab = tab;
    }

    public boolean isCurrentTabOpen() {
        // False when no tab is set, so callers using it need no null check of their own.
        return this.currentTab != null && this.currentTab.isOpen();
    }

    public ShortcutTable getShortcutTable() {
        return this.shortcutTable;
    }

    /**
     * Create the connect item
     */
    protected AppMenuItem addConnectItem(boolean enabled, Menu menu) {
        AppMenuItem item = MenuItemFactory.createMenuItem(menu, "Co&nnect...");
        // Bound into the shared table, like the other main-menu shortcuts built here.
        ShortcutBinder.bind(item, ShortcutAction.MAIN_MENU_FILE_CONNECT, this.shortcutTable);
        item.addSelectionListener(new ConnectListener(this));
        // The caller's flag, which is embedded in buildFileMenu, sets whether Connect can be used.
        item.setEnabled(enabled);
        return item;
    }


    /**
     * Load file, query, and task actions.
     *
     * @param parent the parent Menu or MenuItem.
     */
    protected AppMenuItem createLoadMenu(Menu parent) {
        // The drop-down is created on the parent menu and attached to the cascade item before its
        // children are filled. A child whose feature is off adds nothing, while its field is set
        // to null.
        Menu menu = new Menu(parent);
        AppMenuItem item = new AppMenuItem(parent, SWT.CASCADE);
        item.setImage(ImageLoader.load(AppIcon.Open));
        item.setText("&Load");
        item.setMenu(menu);
        this.loadQueryItem = this.createLoadQueryItem(menu);
        this.loadFileItem = this.createLoadFileItem(menu);
        this.loadTaskItem = this.createLoadTaskItem(menu);
        return item;
    }

    protected AppMenuItem createSaveMenu(Menu parent) {
        Menu menu = new Menu(parent);
        AppMenuItem item = new AppMenuItem(parent, SWT.CASCADE);
        item.setImage(ImageLoader.load(AppIcon.Save));
        item.setText("&Save");
        item.setMenu(menu);
        // Separators split query, file and task items into groups, and each group's item fields
        // are stored for the save setters.
        this.saveQueryItem = this.createSaveQueryItem(menu);
        this.saveQueryAsItem = this.createSaveQueryAsItem(menu);
        MenuHelper.addSeparator(menu);
        this.saveFileItem = this.createSaveFileItem(menu);
        this.saveFileAsItem = this.createSaveFileAsItem(menu);
        MenuHelper.addSeparator(menu);
        this.saveTaskItem = this.createSaveTaskItem(menu);
        this.saveTaskAsItem = this.createSaveTaskAsItem(menu);
        return item;
    }


    protected AppMenuItem createLoadFileItem(Menu parent) {
        AppMenuItem item = MenuItemFactory.createMenuItem(parent, "&Load file");
        item.setImage(ImageLoader.load(AppIcon.OpenFile));
        // Unlike the query and task items, Load file is not feature-gated and always exists.
        item.addSelectionListener(new LoadFileListener(this));
        ShortcutBinder.bind(item, ShortcutAction.MAIN_MENU_FILE_OPEN_FILE, this.shortcutTable);
        return item;
    }

    /**
     * Create the load query item
     */
    protected AppMenuItem createLoadQueryItem(Menu parent) {
        // Null when saved queries and history are disabled; the field then stays null and
        // setLoadQueryEnabled receives null.
        if (!Callbacks.isFeatureEnabled(AppFeature.SAVED_QUERIES_AND_HISTORY)) {
            return null;
        } else {
            AppMenuItem item;
            item = MenuItemFactory.createMenuItem(parent, "&Load query");
            item.setImage(ImageLoader.load(AppIcon.Open));

            item.addListener(SWT.Selection, (event) -> {
                // A QueryWrapper is unwrapped first, so wrapped query tabs load too. Any other
                // content makes the click do nothing, and currentTab must be set when it fires.
                TabContent ct = this.currentTab.getContentHost().getActiveContent();
                if (ct instanceof QueryWrapper) {
                    ct = ((QueryWrapper) ct).unwrap();
                }

                if (ct instanceof QueryTab) {
                    ((QueryTab) ct).loadQuery();
                }

            });

            ShortcutBinder.bind(item, ShortcutAction.MAIN_MENU_QUERY_LOAD_QUERY, this.shortcutTable);
            return item;
        }
    }

    /**
     * Create the load task item
     */
    protected AppMenuItem createLoadTaskItem(Menu parent) {
        // Null when TASKS is disabled, like the two task save items.
        if (!Callbacks.isFeatureEnabled(AppFeature.TASKS)) {
            return null;
        }

        AppMenuItem item = MenuItemFactory.createMenuItem(parent, "&Load task");
        item.setImage(ImageLoader.load(AppIcon.OpenTask));
        item.addListener(SWT.Selection, (event) -> {
            // Acts only when the active content is a TaskTab; otherwise the selection is ignored.
            TabContent content = this.currentTab.getContentHost().getActiveContent();
            if (content instanceof TaskTab) {
                ((TaskTab) content).loadTask();
            }

        });
        ShortcutBinder.bind(item, ShortcutAction.MAIN_MENU_TASK_LOAD_TASK, this.shortcutTable);
        return item;
    }

    protected AppMenuItem createSaveFileItem(Menu parent) {
        // Save file and Save file as share the SaveAsFile icon but use separate listener classes
        // and shortcuts.
        AppMenuItem item = MenuItemFactory.createMenuItem(parent, "&Save file");
        item.setImage(ImageLoader.load(AppIcon.SaveAsFile));
        item.addSelectionListener(new SaveFileListener(this));
        ShortcutBinder.bind(item, ShortcutAction.MAIN_MENU_FILE_SAVE_FILE, this.shortcutTable);
        return item;
    }

    protected AppMenuItem createSaveFileAsItem(Menu parent) {
        AppMenuItem item = MenuItemFactory.createMenuItem(parent, "Save file &as");
        item.setImage(ImageLoader.load(AppIcon.SaveAsFile));
        item.addSelectionListener(new SaveFileAsListener(this));
        ShortcutBinder.bind(item, ShortcutAction.MAIN_MENU_FILE_SAVE_FILE_AS, this.shortcutTable);
        return item;
    }

    protected AppMenuItem createSaveQueryItem(Menu parent) {
        if (!Callbacks.isFeatureEnabled(AppFeature.SAVED_QUERIES_AND_HISTORY)) {
            return null;
        } else {
            AppMenuItem item = MenuItemFactory.createMenuItem(parent, "&Save query");
            item.setImage(ImageLoader.load(AppIcon.Save));
            item.addListener(SWT.Selection, event -> {
                // Save acts only on ScriptTab content and does not unwrap a QueryWrapper the way
                // Load query does.
                TabContent ct = this.currentTab.getContentHost().getActiveContent();
                if (ct instanceof ScriptTab) {
                    ((ScriptTab) ct).saveQuery();
                }
            });
            ShortcutBinder.bind(item, ShortcutAction.MAIN_MENU_QUERY_SAVE_QUERY, this.shortcutTable);
            return item;
        }
    }

    protected AppMenuItem createSaveQueryAsItem(Menu parent) {
        if (!Callbacks.isFeatureEnabled(AppFeature.SAVED_QUERIES_AND_HISTORY)) {
            return null;
        } else {
            AppMenuItem item = MenuItemFactory.createMenuItem(parent, "Save query &as");
            item.setImage(ImageLoader.load(AppIcon.Save));
            item.addListener(SWT.Selection, event -> {
                // Same content check as Save query, calling the save-as path.
                TabContent ct = this.currentTab.getContentHost().getActiveContent();
                if (ct instanceof ScriptTab) {
                    ((ScriptTab) ct).saveQueryAs();
                }
            });
            ShortcutBinder.bind(item, ShortcutAction.MAIN_MENU_QUERY_SAVE_QUERY_AS, this.shortcutTable);
            return item;
        }
    }

    protected AppMenuItem createSaveTaskItem(Menu parent) {
        if (!Callbacks.isFeatureEnabled(AppFeature.TASKS)) {
            return null;
        } else {
            AppMenuItem item = MenuItemFactory.createMenuItem(parent, "&Save task");
            item.setImage(ImageLoader.load(AppIcon.SaveAsTask));
            item.addListener(SWT.Selection, event -> {
                // Saves only when the active content is a TaskTab.
                TabContent ct = this.currentTab.getContentHost().getActiveContent();
                if (ct instanceof TaskTab) {
                    ((TaskTab) ct).saveTask();
                }
            });
            ShortcutBinder.bind(item, ShortcutAction.MAIN_MENU_TASK_SAVE_TASK, this.shortcutTable);
            return item;
        }

    }

    protected AppMenuItem createSaveTaskAsItem(Menu parent) {
        if (!Callbacks.isFeatureEnabled(AppFeature.TASKS)) {
            return null;
        } else {
            AppMenuItem item = MenuItemFactory.createMenuItem(parent, "Save task &as");
            item.setImage(ImageLoader.load(AppIcon.SaveAsTask));
            item.addListener(SWT.Selection, event -> {
                // Save task as checks its content the same way Save task does.
                TabContent ct = this.currentTab.getContentHost().getActiveContent();
                if (ct instanceof TaskTab) {
                    ((TaskTab) ct).saveTaskAs();
                }
            });
            ShortcutBinder.bind(item, ShortcutAction.MAIN_MENU_TASK_SAVE_TASK_AS, this.shortcutTable);
            return item;
        }
    }


    private AppMenuItem createSearchInItem(Menu parent) {
        // Present only when VALUE_SEARCH is enabled; the field is null otherwise.
        if (Callbacks.isFeatureEnabled(AppFeature.VALUE_SEARCH)) {
            AppMenuItem item = new AppMenuItem(parent, SWT.PUSH);
            item.setText("Search in...");
            ShortcutBinder.bind(item, ShortcutAction.MAIN_MENU_FILE_OPEN_VALUESEARCH, this.shortcutTable);
            item.setImage(ImageLoader.load(AppIcon.Search));
            item.addSelectionListener(new OpenQueryListener(this));
            return item;
        } else {
            return null;
        }
    }

    private AppMenuItem createSqlConnectionsItem(Menu parent) {
        if (!Callbacks.isFeatureEnabled(AppFeature.SQL_IMPORT)) {
            return null;
        } else {
            AppMenuItem item = new AppMenuItem(parent, SWT.PUSH);
            item.setText("Manage S&QL Connections");
            // Opens the SQL connection manager through the application's connections object rather
            // than this window.
            item.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
                AppWindow.getApp().getConnections().showManageSql();
            }));
            return item;
        }
    }

    protected void addExitOrMacMenu(boolean embedded, Menu menu) {
        // Mac with embedded set uses the application menu instead of an Exit item. Once hooked,
        // later rebuilds return here and add neither, because the application menu survives the
        // rebuild.
        if (Platform.isMac() && embedded) {
            if (this.macMenuInstalled) {
                return;
            }

            CocoaUIEnhancer enhancer = new CocoaUIEnhancer(getAppLabel());
            AboutListener aboutListener = new AboutListener(this);
            ActivateShellAction activateShellAction = new ActivateShellAction(this);
            enhancer.hookApplicationMenu(AppWindow.getShell().getDisplay(), event -> {
                // Each check runs only if the earlier ones allowed quitting: canQuit first, then
                // the close confirmation unless debug config is enabled, and quit only when doit
                // is still true. Setting doit to false cancels the quit.
                if (event.doit) {
                    event.doit = this.appWindow.canQuit();
                }

                if (event.doit && !DebugConfig.getInstance().isEnabled()) {
                    event.doit = WorkspaceTab.confirmClose();
                }

                if (event.doit) {
                    this.appWindow.quit();
                }

            }, aboutListener, activateShellAction);
        } else {
            // Every other case appends a separator and an Exit item, and each rebuild adds them
            // again to the new File menu.
            MenuHelper.addSeparator(menu);
            AppMenuItem item = MenuItemFactory.createMenuItem(menu, "E&xit");
            ShortcutBinder.bind(item, ShortcutAction.MAIN_MENU_FILE_EXIT, this.shortcutTable);
            item.addSelectionListener(new ExitListener(this));
        }

    }

    @NotNull
    private static String getAppLabel() {
        // The label passed to CocoaUIEnhancer is the app name, with a fixed suffix appended unless
        // Licensing.ROBO is enabled.
        String label = Callbacks.getAppName();
        if (!Licensing.ROBO.isEnabled()) {
            label += " for MongoDB";
        }

        return label;
    }

    protected AppMenuItem createOpenIntelliShellItem(Menu parent) {
        // Null when INTELLISHELL is off; otherwise createShortcutItem builds it with icon and
        // shortcut, and only the listener is added here.
        if (!Callbacks.isFeatureEnabled(AppFeature.INTELLISHELL)) {
            return null;
        } else {
            AppMenuItem item;
            item = this.createShortcutItem(parent, "Open Inte&lliShell", AppIcon.IntelliShell, ShortcutAction.MAIN_MENU_FILE_OPEN_INTELLISHELL);
            item.addSelectionListener(new IntelliShellListener(this));
            return item;
        }
    }

    protected AppMenuItem createOpenTasksItem(Menu parent) {
        // Follows the same gating pattern as the IntelliShell item, tied to TASKS.
        if (!Callbacks.isFeatureEnabled(AppFeature.TASKS)) {
            return null;
        } else {
            AppMenuItem item;
            item = this.createShortcutItem(parent, "Open &Tasks", AppIcon.Tasks, ShortcutAction.MAIN_MENU_FILE_OPEN_TASKS);
            item.addSelectionListener(new OpenTasksListener(this));
            return item;
        }
    }


    protected AppMenuItem createOpenSqlItem(Menu parent) {
        // Gated on SQL_QUERY, unlike the SQL connections item, which depends on SQL_IMPORT.
        if (!Callbacks.isFeatureEnabled(AppFeature.SQL_QUERY)) {
            return null;
        } else {
            AppMenuItem item;
            item = this.createShortcutItem(parent, "Open S&QL", AppIcon.SQLQuery, ShortcutAction.MAIN_MENU_FILE_OPEN_SQL);
            item.addSelectionListener(new OpenSqlListener(this));
            return item;
        }
    }

    protected AppMenuItem createCompareItem(Menu parent) {
        AppMenuItem item = MenuItemFactory.createItem(parent, "&Compare To...", AppFeature.COMPARE_AND_SYNC, this.appWindow::compareCollections);
        // The feature-taking createItem result is null-checked before the icon is set, since the
        // item may not exist.
        if (item != null) {
            item.setImage(ImageLoader.load(AppIcon.DCS));
        }

        return item;
    }

    protected AppMenuItem createAnalyzeSchemaItem(Menu parent) {
        // Null-checked for the same reason as the compare item, with SCHEMA_EXPLORER as the gate.
        AppMenuItem item = MenuItemFactory.createItem(parent, "&Analyze Schema...", AppFeature.SCHEMA_EXPLORER, this.appWindow::analyzeSchema);
        if (item != null) {
            item.setImage(ImageLoader.load(AppIcon.SchemaExplorer));
        }

        return item;
    }

    protected AppMenuItem createFeatureItem(Menu parent, String text, AppIcon icon, FeatureLink linkType) {
        // A FeatureLink with no AppFeature is never gated; one with an AppFeature produces an item
        // only when that feature is enabled.
        if (linkType.getAppFeature() != null && !Callbacks.isFeatureEnabled(linkType.getAppFeature())) {
            return null;
        } else {
            AppMenuItem item = MenuItemFactory.createMenuItem(parent, text);
            item.setImage(ImageLoader.load(icon));
            item.addSelectionListener(new FeatureLinkListener(this, linkType));
            return item;
        }
    }

    protected AppMenuItem createVqbItem(Menu parent) {
        if (!Callbacks.isFeatureEnabled(AppFeature.VISUAL_QUERY_BUILDER)) {
            return null;
        } else {
            AppMenuItem item = MenuItemFactory.createMenuItem(parent, "&Show Visual Query Builder");
            ShortcutBinder.bind(item, ShortcutAction.MAIN_MENU_COLLECTION_TOGGLE_VQB, this.shortcutTable);
            // Starts disabled; only setVqbEnabled or applyState turns it on once a suitable tab is
            // active.
            item.setEnabled(false);
            item.addSelectionListener(new VqbListener(this));
            return item;
        }
    }

    protected AppMenuItem createAiHelperItem(Menu parent) {
        if (!Callbacks.isFeatureEnabled(AppFeature.AI_HELPER)) {
            return null;
        } else if (AdminSettings.isAiHelperBlocked()) {
            return null;
        } else {
            AppMenuItem item = MenuItemFactory.createMenuItem(parent, "&Show AI Helper");
            ShortcutBinder.bind(item, ShortcutAction.MAIN_MENU_COLLECTION_TOGGLE_AI_HELPER, this.shortcutTable);
            item.setEnabled(false);
            item.addSelectionListener(new AiHelperListener(this));
            return item;
        }
    }

    protected AppMenuItem createInsertDocumentItem(Menu parent) {
        AppMenuItem item = MenuItemFactory.createItem(parent, "Insert &Document...", () -> {
            DocumentView dv = this.appWindow.findDocumentView(this.currentTab);
            if (dv != null) {
                dv.insertDocument();
            }

        }, SWT.PUSH);
        // Starts disabled, like the VQB and AI helper items, until another part of the program
        // enables it.
        item.setEnabled(false);
        return item;
    }


    protected AppMenuItem createMapReduceItem(Menu parent) {
        if (!Callbacks.isFeatureEnabled(AppFeature.MAP_REDUCE)) {
            return null;
        } else {
            AppMenuItem item;
            item = this.createShortcutItem(parent, "Open &Map-Reduce", AppIcon.MapReduceColor, ShortcutAction.MAIN_MENU_COLLECTION_OPEN_MAP_REDUCE);
            item.addSelectionListener(new MapReduceListener(this));
            return item;
        }
    }

    protected AppMenuItem createAggregationItem(Menu parent) {
        if (!Callbacks.isFeatureEnabled(AppFeature.AGGREGATION_EDITOR)) {
            return null;
        } else {
            AppMenuItem item;
            item = this.createShortcutItem(parent, "Open &Aggregation Editor", AppIcon.Aggregation, ShortcutAction.MAIN_MENU_COLLECTION_OPEN_AGGREGATION_EDITOR);
            item.addSelectionListener(new AggregationListener(this));
            return item;
        }
    }

    protected AppMenuItem createOpenCollectionTabItem(Menu parent) {
        // Present only when COLLECTION_TAB is enabled; updateOpenCollectionItem relabels it later.
        if (!Callbacks.isFeatureEnabled(AppFeature.COLLECTION_TAB)) {
            return null;
        } else {
            AppMenuItem item = MenuItemFactory.createMenuItem(parent, "&Open Collection Tab");
            ShortcutBinder.bind(item, ShortcutAction.MAIN_MENU_COLLECTION_OPEN_COLLECTION_TAB, this.shortcutTable);
            ShortcutBinder.bind(item, ShortcutAction.MAIN_MENU_COLLECTION_OPEN_COLLECTION_TAB, this.shortcutTable);
            item.addSelectionListener(new ShellMenuSelectionListener(this));
            item.setImage(ImageLoader.load(AppIcon.Collection));
            return item;
        }
    }

    protected MenuItem addHelpLinkItem(Menu menu, String text, DocLinks link) {
        AppMenuItem item = MenuItemFactory.createMenuItem(menu, text);
        // The listener gets the DocLinks value and handles the click; this method only creates and
        // wires the item.
        item.addSelectionListener(new DocLinkListener(this, link));
        return item;
    }

    protected AppMenuItem createCheckUpdatesItem(Menu menu) {
        AppMenuItem item = MenuItemFactory.createMenuItem(menu, "Check for Updates...");
        // The listener is attached before any disabling, so the item keeps it even when it is
        // shown disabled.
        item.addSelectionListener(new CheckUpdatesListener(this, item));
        // A restricted edition takes precedence over the admin setting. Boolean.TRUE.equals treats
        // a null admin value as updates not disabled.
        if (Callbacks.getEditionInfo().isRestricted()) {
            item.setEnabled(false);
            item.setText(item.getText() + " (not available in this edition)");
        } else if (Boolean.TRUE.equals(AdminSettings.getAdminUpdatesDisabled())) {
            item.setText(item.getText() + " (Disabled by Administrator)");
            item.setEnabled(false);
        }
        return item;
    }

    private void createTutorialsMenu(Menu parent) {
        // The submenu is built under a cascade item; its entries are created before their text is
        // set, and each gets its own listener.
        Menu tutorialMenu = new Menu(parent);
        AppMenuItem cascade = new AppMenuItem(parent, SWT.CASCADE);
        cascade.setText("In-app tutorials");
        cascade.setMenu(tutorialMenu);
        AppMenuItem aggregation = new AppMenuItem(tutorialMenu, SWT.NONE);
        AppMenuItem dataMasking = new AppMenuItem(tutorialMenu, SWT.NONE);
        AppMenuItem migrationToSql = new AppMenuItem(tutorialMenu, SWT.NONE);
        AppMenuItem migrationFromSql = new AppMenuItem(tutorialMenu, SWT.NONE);
        AppMenuItem reschema = new AppMenuItem(tutorialMenu, SWT.NONE);

        aggregation.setText("Aggregation");
        dataMasking.setText("Data Masking");
        migrationToSql.setText("Migration to SQL");
        migrationFromSql.setText("Migration from SQL");
        reschema.setText("Reschema");
        // Each tutorial opens in the main window, whether or not a tab is open.
        aggregation.addListener(SWT.Selection, event -> InAppTutorial.AGGREGATION.createInAppTutorialTab(AppWindow.getShell()));
        dataMasking.addListener(SWT.Selection, event -> InAppTutorial.DATA_MASKING.createInAppTutorialTab(AppWindow.getShell()));
        migrationToSql.addListener(SWT.Selection, event -> InAppTutorial.MIGRATION_TO_SQL.createInAppTutorialTab(AppWindow.getShell()));
        migrationFromSql.addListener(SWT.Selection, event -> InAppTutorial.MIGRATION_FROM_SQL.createInAppTutorialTab(AppWindow.getShell()));
        reschema.addListener(SWT.Selection, event -> InAppTutorial.RESCHEMA.createInAppTutorialTab(AppWindow.getShell()));
    }

    @NotNull
    private AppMenuItem createShortcutItem(Menu parent, String text, AppIcon icon, ShortcutAction actionId) {
        AppMenuItem item = MenuItemFactory.createMenuItem(parent, text);
        item.setImage(ImageLoader.load(icon));
        ShortcutBinder.bind(item, actionId, this.shortcutTable);
        return item;
    }

}
