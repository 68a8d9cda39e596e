package app.eldanex.gui;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import t3.utils.Callbacks;
import t3.utils.layout.ConfigRegistry;
import t3.utils.layout.DefaultSettingsHolder;
import t3.utils.layout.WindowStateStore;
import t3.utils.ui.workspace.WorkspaceTab;

/**
 * The main window: the connection-tree area on the left and the tab area on the right in a sash.
 * Holds {@link #main}, which starts the program.
 */
public class AppWindow extends AppWindowActions {

	static final String TITLE = "Eldanex";
	/** The key of the main window's size, location, maximized state and sash weights. */
	static final String STATE_KEY = "MainWindow";

	static Shell shell;
	private static AppWindow instance;

	private final WindowStateStore windowState = DefaultSettingsHolder.getWindowStateStore();
	private final SashForm sash;
	private final SashForm connectionArea;
	private final CTabFolder tabArea;
	private boolean shuttingDown;
	private t3.utils.widgets.tabs.DocumentTabs documentTabs;
	private ConnectionTreeController connectionTree;
	private MainMenuBuilder menuBuilder;
	private GlobalToolbar globalToolbar;

	AppWindow(Display display) {
		instance = this;
		shell = new Shell(display);
		shell.setText(TITLE);
		shell.setLayout(new GridLayout(1, false));

		sash = new SashForm(shell, SWT.HORIZONTAL | SWT.SMOOTH);
		sash.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// The connection tree above the navigator of bookmarked queries.
		connectionArea = new SashForm(sash, SWT.VERTICAL | SWT.SMOOTH);
		tabArea = new CTabFolder(sash, SWT.BORDER | SWT.CLOSE);
		connectionTree = new ConnectionTreeController(this, connectionArea);
		new t3.eldanex.gui.navigator.BookmarksPanel(this, connectionArea);
		connectionArea.setWeights(new int[] { 2, 1 });
		// The menu bar; its actions read the selected tab, updated whenever a tab is chosen or a menu opens.
		menuBuilder = new MainMenuBuilder(this, null, true);
		menuBuilder.attachToShell(shell);
		if (!Callbacks.getSettings().isGlobalToolbarDisabled())
			globalToolbar = new GlobalToolbar(this, menuBuilder, sash);
		tabArea.addListener(SWT.Selection, e -> updateMenus());
		tabArea.addListener(SWT.Selection, e -> t3.mcp.context.ActiveTabService.getInstance().refresh());
		org.eclipse.swt.widgets.Listener menuShown = e -> {
			if (e.widget instanceof org.eclipse.swt.widgets.Menu && !shell.isDisposed())
				updateMenus();
		};
		display.addFilter(SWT.Show, menuShown);
		// A later window on the same display must not update this one's disposed menus and toolbar.
		shell.addDisposeListener(e -> display.removeFilter(SWT.Show, menuShown));
		updateMenus();
		sash.setWeights(windowState.loadWeights(STATE_KEY, new int[] { 1, 3 }));

		shell.addShellListener(new AppWindowCloseGuard(this));
		restoreBounds(display);
	}

	private void restoreBounds(Display display) {
		Rectangle screen = display.getPrimaryMonitor().getClientArea();
		Point size = windowState.loadSize(STATE_KEY, new Point(Math.min(1200, screen.width), Math.min(800, screen.height)));
		Point location = windowState.loadLocation(STATE_KEY,
				new Point(screen.x + (screen.width - size.x) / 2, screen.y + (screen.height - size.y) / 2));
		shell.setBounds(location.x, location.y, size.x, size.y);
		shell.setMaximized(windowState.loadMaximized(STATE_KEY, false));
	}

	/** Points the menus at the selected tab and enables the items that apply to its content. */
	void updateMenus() {
		WorkspaceTab tab = getDocumentTabs().getSelectedTab();
		Object content = tab == null ? null : tab.getContentHost().getActiveContent();
		menuBuilder.setCurrentTab(tab);
		DisplayOptions options = new DisplayOptions();
		options.collectionTab = options.aggregation = options.intelliShell = options.mapReduce = true;
		options.visualQueryBuilder = options.aiHelper = options.file = tab != null;
		options.query = content instanceof t3.eldanex.gui.editors.ScriptTab;
		options.queryLoadOnly = content instanceof t3.eldanex.gui.editors.QueryTab || content instanceof t3.eldanex.gui.hosting.tabs.wrappers.QueryWrapper;
		options.task = content instanceof t3.utils.TaskTab;
		// The global toolbar's buttons follow the same rules as their menu items.
		options.aiHelperView = options.aiHelper;
		options.loadSaveView = options.file || options.query || options.queryLoadOnly || options.task;
		options.mapReduceView = options.mapReduce;
		menuBuilder.applyState(options);
		// Search in... reads the current tab's database (OpenQueryListener).
		t3.utils.ui.ControlUtils.setEnabled(menuBuilder.searchInItem, tab != null);
		if (globalToolbar != null)
			globalToolbar.refresh();
	}

	public static AppWindow getInstance() {
		return instance;
	}

	public static Shell getShell() {
		return shell;
	}

	public Composite getConnectionArea() {
		return connectionArea;
	}

	public ConnectionTreeController getConnectionTree() {
		return connectionTree;
	}

	// The connection actions of the tree's toolbar and menus, carried out by the tree.
	void newConnection() {
		connectionTree.newConnection();
	}

	void editConnection() {
		connectionTree.editConnection();
	}

	void removeConnection() {
		connectionTree.removeConnection();
	}

	void refreshConnections() {
		connectionTree.reloadConnections();
	}

	void openConnection(t3.utils.connman.model.ConnectionEntry entry) {
		connectionTree.openConnection(entry);
	}

	void performDefaultAction() {
		connectionTree.openFromConnectionTree("defaultAction");
	}

	void performAlternateAction() {
		connectionTree.performAlternateAction();
	}

	/**
	 * Edits the element selected in the connection tree again: a connection in its dialog, an index
	 * in the index dialog, a stored function with the database's functions.
	 */
	void reEdit() {
		Object element = getSelectedElement();
		if (element instanceof t3.utils.tree.DatabaseNode)
			editConnection();
		else if (element instanceof t3.utils.tree.IndexEntryNode)
			editIndex();
		else if (element instanceof t3.utils.tree.ProcedureNode || element instanceof t3.utils.tree.nodes.FunctionsNode)
			editStoredFunctions();
	}

	/** Reloads the open connections of the tree, then the query of the collection tab shown. */
	void refresh() {
		connectionTree.refresh();
		runSelectedQuery();
	}

	/** Runs the query of the collection tab shown again. */
	void runSelectedQuery() {
		WorkspaceTab tab = getDocumentTabs().getSelectedTab();
		Object content = tab == null ? null : tab.getContentHost().getActiveContent();
		if (content instanceof CollectionView)
			((CollectionView) content).runQuery();
	}

	public MainMenuBuilder getMenuBuilder() {
		return menuBuilder;
	}

	public CTabFolder getTabArea() {
		return tabArea;
	}

	/** The tabs of the tab area. */
	public t3.utils.widgets.tabs.DocumentTabs getDocumentTabs() {
		if (documentTabs == null)
			documentTabs = new t3.utils.widgets.tabs.DocumentTabs(tabArea);
		return documentTabs;
	}

	/** Opens a collection tab on the collection, or selects the one already open. */
	public t3.utils.ui.workspace.WorkspaceTab openCollection(app.utils.connman.ConnectionManager connection, String database, String collection) {
		CollectionTab tab = new CollectionTab();
		tab.put(CollectionTab.DATABASE, database).put(CollectionTab.COLLECTION, collection).put(CollectionTab.CONNECTION, connection.getId());
		t3.utils.ui.workspace.WorkspaceTab open = getDocumentTabs().openTab(tab, connection);
		// The tab can be taken as the AI Helper's context while it is open.
		if (open != null)
			t3.mcp.context.ConnectionRegistry.getInstance().registerTab(open.getItem().getControl(),
					new t3.mcp.context.ConnectionItem(java.util.UUID.randomUUID(), open.getItem().getText(), "collection",
							open.getItem().getToolTipText(), connection.getId(), connection.getConnectionInfo().getName(), database,
							collection));
		t3.mcp.context.ActiveTabService.getInstance().refresh();
		return open;
	}

	/** Where usage events happen: the title of the tab shown. */
	public String getTrackingContext() {
		return tabArea.getSelection() == null ? TITLE : tabArea.getSelection().getText();
	}

	private final java.util.List<java.util.function.Consumer> messageListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

	/** Listeners of the chat messages sent to the AI Helper. */
	public void addMessageListener(java.util.function.Consumer listener) {
		messageListeners.add(listener);
	}

	public void removeMessageListener(java.util.function.Consumer listener) {
		messageListeners.remove(listener);
	}

	public boolean isShuttingDown() {
		return shuttingDown;
	}

	/** Whether the program may quit now: asks about the open tabs, or to exit when "confirm exit" is on. */
	public boolean canQuit() {
		// With tabs open, the tabs are asked (outside debug mode); otherwise "confirm exit" decides.
		if (!t3.utils.ui.workspace.WorkspaceTab.getOpenTabs().isEmpty())
			return t3.utils.config.debug.DebugConfig.getInstance().isEnabled() || t3.utils.ui.workspace.WorkspaceTab.confirmClose();
		if (!ConfigRegistry.getInstance().getViewOptions().isConfirmExit())
			return true;
		return MessageDialog.openQuestion(shell, TITLE, "Do you want to exit " + TITLE + "?");
	}

	/** Saves the window's state; runs once quitting is agreed. */
	public void prepareQuit() {
		shuttingDown = true;
		windowState.saveMaximized(STATE_KEY, shell.getMaximized());
		if (!shell.getMaximized()) {
			Rectangle bounds = shell.getBounds();
			windowState.saveSize(STATE_KEY, new Point(bounds.width, bounds.height));
			windowState.saveLocation(STATE_KEY, new Point(bounds.x, bounds.y));
		}
		// Only the connection area's and the tabs' weights: the AI Helper is not open at the next start.
		windowState.saveWeights(STATE_KEY, java.util.Arrays.copyOf(sash.getWeights(), 2));
	}

	/** Quits once {@link #canQuit()} has agreed. */
	public void quit() {
		prepareQuit();
		shell.dispose();
	}

	/** Opens the window and runs the event loop until it is closed. */
	void run() {
		Display display = shell.getDisplay();
		showQuickstartAtStart();
		// Team sharing runs only when a sharing server is set.
		app.sharing.notify.NotificationDispatcher.INSTANCE.start();
		// Once a close of the window is agreed, the polling stops.
		shell.addShellListener(new OneShotShellCloseListener(this, app.sharing.notify.NotificationDispatcher.INSTANCE::stop));
		shell.open();
		// The licence notices of the start (none while no licence or trial is stored).
		new t3.common.license.AppLicenseManager().createNotifier().addNotifications(new t3.eldanex.gui.notifications.NotificationRegistry(shell));
		try {
			while (!shell.isDisposed()) {
				if (!display.readAndDispatch())
					display.sleep();
			}
		} catch (RuntimeException | Error e) {
			// An error that ends the program leaves a crash report with the licence's fields.
			t3.common.license.CrashReport.send(e);
			throw e;
		}
		Callbacks.runExitHooks();
	}

	public static void main(String[] args) {
		Display.setAppName(TITLE);
		Display display = new Display();
		new AppWindow(display).run();
		display.dispose();
	}
}
