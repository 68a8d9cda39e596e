/*
 * Shows the saved connections as root nodes of a multi-select tree, with two toolbars and a
 * context menu above and on it. The root list is rebuilt from ServerRegistry and keeps existing
 * connection nodes, so their open ConnectionManager survives. Connecting attaches a manager to a
 * connection node, and the ObjectTreeContentProvider then lists the databases beneath it. Toolbar
 * and menu actions are listener objects built with this controller. Selection changes re-enable
 * the toolbar through onFocusGained. Copied databases and collections wait in a TreeClipboard
 * until pasteCollection hands them to a CollectionCopier, together with the controller's task
 * manager and queue.
 */
package app.eldanex.gui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider.IStyledLabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.pmw.tinylog.Logger;

import app.utils.connman.ConnectionConfig;
import app.utils.connman.ConnectionEntry;
import app.utils.connman.ConnectionManager;
import app.utils.connman.ServerRegistry;
import t3.app.AppContext;
import t3.utils.context.CollectionContext;
import t3.utils.context.DatabaseContext;
import t3.utils.tasks.TaskManager;
import t3.utils.tasks.queue.TaskQueue;
import t3.utils.tree.BucketNode;
import t3.utils.tree.DatabaseNode;
import t3.utils.tree.IndexEntryNode;
import t3.utils.tree.ProcedureNode;
import t3.utils.tree.nodes.FunctionsNode;
import t3.utils.tree.ObjectTreeContentProvider;
import t3.utils.tree.SchemaItemNode;
import t3.utils.tree.SchemaNode;
import t3.utils.tree.TableNode;
import t3.utils.tree.TreeNode;
import t3.utils.tree.ViewNode;
import t3.utils.nodes.TreeNodeData;

/**
 * The connection tree under the main window: the saved connections, and once connected their
 * databases, folders, collections and indexes; with its toolbar and context menu.
 */
public class ConnectionTreeController implements DataManagerView, TreeNodeData.Source {

	/**
	 * Bit flags combined with OR and given to the content provider when it is built.
	 */
	static final int TREE_FLAGS = ObjectTreeContentProvider.FLAG_INDEXES | ObjectTreeContentProvider.FLAG_BUCKETS
			| ObjectTreeContentProvider.FLAG_SYSTEM_NODES | ObjectTreeContentProvider.FLAG_FOLDERS;

	final AppWindow appWindow;
	private final Composite control;
	private final TreeSelectionComparer viewer;
	private final ObjectTreeContentProvider provider;
	/**
	 * The viewer's input, changed in place. Shown code adds only connection nodes to it, and
	 * viewer.refresh must follow each change before the tree shows it.
	 */
	private final List<TreeNode> input = new ArrayList<>();
	/**
	 * Drop-down of the Connect tool item. It is emptied and filled again each time the saved
	 * connections are reloaded.
	 */
	private final Menu connectMenu;
	/**
	 * Toolbar items that need a selected connection: Edit, Copy, Rename and Remove, the four added
	 * with needsConnection set.
	 */
	private final List<ToolItem> selectionItems = new ArrayList<>();
	/**
	 * Enabled on its own terms, only when the selected connection is open.
	 */
	private ToolItem disconnectItem;
	private final Menu menu;
	private final MenuItem connectItem, editItem, refreshItem, pasteItem, statisticsItem, serverStatusItem;
	/**
	 * The four connection items of the context menu, all enabled together when a connection node
	 * is selected.
	 */
	private final List<MenuItem> connectionItems = new ArrayList<>();

	public ConnectionTreeController(AppWindow appWindow, Composite parent) {
		this.appWindow = appWindow;
		control = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = layout.marginHeight = 0;
		control.setLayout(layout);

		ToolBar toolBar = new ToolBar(control, SWT.FLAT);
		toolBar.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		ToolBar editBar = new ToolBar(control, SWT.FLAT);
		editBar.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		Tree tree = new Tree(control, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		tree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// The viewer is made first because the content provider takes it in its constructor.
		viewer = new TreeSelectionComparer(this, tree);
		provider = new ObjectTreeContentProvider(viewer, TREE_FLAGS);
		provider.setShowSystemCollections(true);
		provider.setShowUsers(true);
		provider.setShowRoles(true);
		viewer.setContentProvider(provider);
		viewer.setLabelProvider(new DelegatingStyledCellLabelProvider(new NodeLabelProvider()));
		viewer.addDoubleClickListener(e -> openFromConnectionTree("doubleClick"));
		// Nodes dragged from the tree can be dropped on a query tab's target selector.
		viewer.addDragSupport(org.eclipse.swt.dnd.DND.DROP_COPY, new org.eclipse.swt.dnd.Transfer[] { org.eclipse.jface.util.LocalSelectionTransfer.getTransfer() },
				new org.eclipse.swt.dnd.DragSourceAdapter() {
					@Override
					public void dragStart(org.eclipse.swt.dnd.DragSourceEvent event) {
						// Puts the tree's current selection into the local transfer when a drag
						// begins, so a drop target in the same application can read the nodes.
						org.eclipse.jface.util.LocalSelectionTransfer.getTransfer().setSelection(viewer.getSelection());
					}
				});
		// Every selection change re-runs the toolbar enabling, so the Edit to Remove items and
		// Disconnect follow the selected connection.
		viewer.addSelectionChangedListener(e -> onFocusGained());
		tree.addFocusListener(new FocusGainedListener(this));

		connectMenu = new Menu(control.getShell(), SWT.POP_UP);
		ToolItem connectTo = new ToolItem(toolBar, SWT.DROP_DOWN);
		connectTo.setText("Connect");
		connectTo.setToolTipText("Connect the selected connection, or one chosen from the list");
		OwnerActionListener connectSelected = new OwnerActionListener(this);
		connectTo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// A click on the arrow part of the drop-down sets detail to SWT.ARROW. A click on
				// the button itself connects the selected connection instead.
				if (e.detail != SWT.ARROW) {
					connectSelected.widgetSelected(e);
					return;
				}
				Rectangle bounds = connectTo.getBounds();
				// The item's lower-left corner is converted to screen coordinates, so the pop-up
				// opens just under the button.
				connectMenu.setLocation(toolBar.toDisplay(bounds.x, bounds.y + bounds.height));
				connectMenu.setVisible(true);
			}
		});
		toolItem(toolBar, SWT.PUSH, "Open", "Open the selected element", new MainActionSelectionAdapter(this), false);
		disconnectItem = toolItem(toolBar, SWT.PUSH, "Disconnect", "Close the selected connection",
				new AlternateActionSelectionAdapter(this), false);
		toolItem(toolBar, SWT.PUSH, "Refresh", "Reload the open connections from their servers, and the shown tab",
				new AppWindowRefreshListener(this), false);
		toolItem(editBar, SWT.PUSH, "New", "New connection", new AppWindowNewConnectionSelectionAdapter(this), false);
		toolItem(editBar, SWT.PUSH, "Edit", "Edit the selected connection", new AppWindowEditConnectionSelectionAdapter(this), true);
		toolItem(editBar, SWT.PUSH, "Copy", "Copy the selected connection", new AppWindowCopyConnectionSelectionAdapter(this), true);
		toolItem(editBar, SWT.PUSH, "Rename", "Rename the selected connection", new AppWindowRenameConnectionSelectionAdapter(this), true);
		toolItem(editBar, SWT.PUSH, "Remove", "Remove the selected connection", new AppWindowRemoveConnectionSelectionAdapter(this), true);

		menu = new Menu(tree);
		menu.setDefaultItem(menuItem(menu, "Open", new ConnectionTreeListener(this)));
		connectItem = menuItem(menu, "Connect", new ConnectionActionListener(this));
		editItem = menuItem(menu, "Edit...", new ReEditActionListener(this));
		refreshItem = menuItem(menu, "Refresh", new ConnectionTreeRefreshListener(this));
		menuItem(menu, "Refresh All", new RefreshListener(this));
		new MenuItem(menu, SWT.SEPARATOR);
		serverStatusItem = menuItem(menu, "Server Status",
				new ConditionalRunListener(this, () -> appWindow.showServerStatus(appWindow.getSelectedConnection())));
		statisticsItem = menuItem(menu, "Database Statistics", new ShowStatisticsListener(this));
		new MenuItem(menu, SWT.SEPARATOR);
		menuItem(menu, "Expand All", new ExpandAllListener(this));
		menuItem(menu, "Collapse All", new CollapseAllListener(this));
		pasteItem = menuItem(menu, "Paste", new PasteActionListener(this));
		menuItem(menu, "Tree Settings...", new WindowSettingsListener(this));
		new MenuItem(menu, SWT.SEPARATOR);
		menuItem(menu, "New Connection...", new AppWindowNewConnectionSelectionAdapter(this));
		connectionItems.add(menuItem(menu, "Edit Connection...", new AppWindowEditConnectionSelectionAdapter(this)));
		connectionItems.add(menuItem(menu, "Copy Connection", new AppWindowCopyConnectionSelectionAdapter(this)));
		connectionItems.add(menuItem(menu, "Rename Connection...", new AppWindowRenameConnectionSelectionAdapter(this)));
		connectionItems.add(menuItem(menu, "Remove Connection", new AppWindowRemoveConnectionSelectionAdapter(this)));
		menu.addMenuListener(new MenuShownHandler(this));
		tree.setMenu(menu);

		// The input must be set before reloadConnections so that its viewer.refresh works on this
		// list. With nothing selected yet, onFocusGained then leaves the selection-bound items
		// disabled.
		viewer.setInput(input);
		reloadConnections();
		onFocusGained();
	}

	private ToolItem toolItem(ToolBar bar, int style, String text, String tip, SelectionListener listener,
			boolean needsConnection) {
		ToolItem item = new ToolItem(bar, style);
		item.setText(text);
		item.setToolTipText(tip);
		item.addSelectionListener(listener);
		// Items registered here are later enabled only while a connection node is selected.
		if (needsConnection)
			selectionItems.add(item);
		return item;
	}

	private static MenuItem menuItem(Menu menu, String text, SelectionListener listener) {
		MenuItem item = new MenuItem(menu, SWT.PUSH);
		item.setText(text);
		item.addSelectionListener(listener);
		return item;
	}

	public Control getControl() {
		return control;
	}

	public TreeSelectionComparer getViewer() {
		return viewer;
	}

	public ObjectTreeContentProvider getContentProvider() {
		return provider;
	}

	Shell getShell() {
		return control.getShell();
	}

	/** The empty-name and address checks of a connection; null when it may be saved. */
	static String validate(ConnectionEntry entry) {
		// Checks run in order and the first failure is returned. A blank name wins over a bad
		// port. Port 0 and port 65536 both fail, while 27017 passes and yields null.
		if (entry.getName() == null || entry.getName().trim().isEmpty())
			return "The connection needs a name.";
		if (entry.getHost() == null || entry.getHost().trim().isEmpty())
			return "The connection needs a host.";
		if (entry.getPort() <= 0 || entry.getPort() > 65535)
			return "The port must lie between 1 and 65535.";
		return null;
	}

	// --- the saved connections

	/** The connection nodes shown, one per saved connection. */
	public List<DatabaseNode> getConnectionNodes() {
		// Filters the root list by type, so only connection nodes are returned, in the order in
		// which they are shown.
		List<DatabaseNode> nodes = new ArrayList<>();
		for (TreeNode node : input)
			if (node instanceof DatabaseNode)
				nodes.add((DatabaseNode) node);
		return nodes;
	}

	/** The open connections of the tree. */
	public List<ConnectionManager> getOpenConnections() {
		List<ConnectionManager> open = new ArrayList<>();
		for (DatabaseNode node : getConnectionNodes())
			if (node.getConnection() != null)
				open.add(node.getConnection());
		return open;
	}

	/** Reads the saved connections again and shows one node each; open connections stay open. */
	void reloadConnections() {
		// Existing nodes are indexed by entry id and reused for entries that are still saved; only
		// their entry is replaced. This keeps an open connection and its children attached to the
		// node. Unknown ids get a fresh node.
		ServerRegistry.getInstance().load();
		Map<String, DatabaseNode> shown = new HashMap<>();
		for (DatabaseNode node : getConnectionNodes())
			shown.put(node.getEntry().getId(), node);
		// The old connection nodes are removed before re-adding, so the shown order follows the
		// registry's list.
		input.removeIf(node -> node instanceof DatabaseNode);
		for (ConnectionEntry entry : ServerRegistry.getInstance().getConnections()) {
			// Taking each reused node out of the map leaves in it only the nodes whose entries are
			// no longer saved.
			DatabaseNode node = shown.remove(entry.getId());
			if (node == null)
				node = new DatabaseNode(entry);
			else
				node.setEntry(entry);
			node.setSource(this);
			input.add(node);
		}
		// Connections of removed entries are closed here, since their nodes leave the tree.
		for (DatabaseNode gone : shown.values())
			if (gone.getConnection() != null)
				gone.getConnection().close();
		viewer.refresh();
		rebuildConnectMenu();
	}

	private void rebuildConnectMenu() {
		// Old items are disposed first. The menu is then always three fixed items and a separator,
		// followed by one item per saved connection.
		for (MenuItem item : connectMenu.getItems())
			item.dispose();
		menuItem(connectMenu, "Selected Connection", new AppWindowSelectionAdapter(this));
		menuItem(connectMenu, "Reload Saved Connections", new AppWindowRefreshConnectionsSelectionAdapter(this));
		menuItem(connectMenu, "Refresh Open Connections", new RefreshSelectionListener(this));
		new MenuItem(connectMenu, SWT.SEPARATOR);
		for (ConnectionEntry entry : ServerRegistry.getInstance().getConnections()) {
			MenuItem item = new MenuItem(connectMenu, SWT.PUSH);
			item.setText(entry.getName());
			item.addSelectionListener(new ConnectionSelectListener(this, entry));
		}
	}

	/** Saves a new connection, shows it and selects it; an invalid one is refused. */
	DatabaseNode addConnection(ConnectionEntry entry) {
		// The check runs before anything is saved, so an invalid entry throws
		// IllegalArgumentException with the reason and leaves the registry unchanged.
		String error = validate(entry);
		if (error != null)
			throw new IllegalArgumentException(error);
		ServerRegistry.getInstance().add(entry);
		reloadConnections();
		// The new node is looked up by the entry's id after the reload, then selected and
		// revealed.
		DatabaseNode node = findNode(entry.getId());
		viewer.setSelection(new StructuredSelection(node), true);
		return node;
	}

	private DatabaseNode findNode(String id) {
		for (DatabaseNode node : getConnectionNodes())
			if (node.getEntry().getId().equals(id))
				return node;
		return null;
	}

	/** The selected elements of the tree. */
	List<?> getSelection() {
		return ((IStructuredSelection) viewer.getSelection()).toList();
	}

	public TreeItem[] getSelectedItems() {
		return viewer.getTree().getSelection();
	}

	/** The connection node of the first selected element. */
	DatabaseNode getSelectedConnectionNode() {
		List<?> selection = getSelection();
		if (selection.isEmpty())
			return null;
		// A first element that is not a TreeNode gives null. Otherwise parents are climbed until a
		// connection node is reached, so a collection or index selects the connection it belongs
		// to.
		TreeNode node = selection.get(0) instanceof TreeNode ? (TreeNode) selection.get(0) : null;
		while (node != null && !(node instanceof DatabaseNode))
			node = node.getParent();
		return (DatabaseNode) node;
	}

	private void showError(String title, String message) {
		MessageDialog.openError(getShell(), title, message);
	}

	void newConnection() {
		ConnectionEntry entry = new ConnectionEntry();
		// The dialog fills the entry only on a valid OK, and addConnection then checks it again
		// before saving.
		if (new ConnectionDialog(getShell(), "New Connection", entry).open() == Dialog.OK)
			addConnection(entry);
	}

	void editConnection() {
		DatabaseNode node = getSelectedConnectionNode();
		if (node == null)
			return;
		// The dialog edits a copy, so Cancel leaves the node's entry untouched. After OK the copy
		// is written back and saved, the label is redrawn and the Connect menu rebuilt for a
		// changed name.
		ConnectionEntry edited = new ConnectionEntry();
		edited.copyFrom(node.getEntry());
		if (new ConnectionDialog(getShell(), "Edit Connection", edited).open() != Dialog.OK)
			return;
		node.getEntry().copyFrom(edited);
		ServerRegistry.getInstance().save();
		viewer.update(node, null);
		rebuildConnectMenu();
	}

	/** Saves a copy of the selected connection under "Copy of" its name. */
	void copyConnection() {
		DatabaseNode node = getSelectedConnectionNode();
		if (node == null)
			return;
		ConnectionEntry copy = new ConnectionEntry();
		copy.copyFrom(node.getEntry());
		// A connection named "Prod" is saved as "Copy of Prod", with all other settings taken
		// over.
		copy.setName("Copy of " + node.getEntry().getName());
		addConnection(copy);
	}

	void renameConnection() {
		DatabaseNode node = getSelectedConnectionNode();
		if (node == null)
			return;
		// The validator keeps OK disabled while the text is blank or only spaces.
		InputDialog dialog = new InputDialog(getShell(), "Rename Connection", "New name:", node.getName(),
				text -> text.trim().isEmpty() ? "The connection needs a name." : null);
		if (dialog.open() != Dialog.OK)
			return;
		node.getEntry().setName(dialog.getValue().trim());
		ServerRegistry.getInstance().save();
		viewer.update(node, null);
		rebuildConnectMenu();
	}

	void removeConnection() {
		DatabaseNode node = getSelectedConnectionNode();
		// The confirmation is asked only when a connection node is selected, and declining it
		// removes nothing.
		if (node == null || !MessageDialog.openConfirm(getShell(), "Remove Connection",
				"Remove the connection \"" + node.getName() + "\"?"))
			return;
		removeConnection(node);
	}

	/** Closes the connection if open and forgets it. */
	void removeConnection(DatabaseNode node) {
		// An open connection is closed before its entry is dropped. The reload then removes the
		// node from the tree.
		if (node.getConnection() != null)
			node.getConnection().close();
		ServerRegistry.getInstance().remove(node.getEntry());
		reloadConnections();
	}

	// --- connecting

	/** Connects the node's saved connection; throws when the server cannot be reached. */
	ConnectionManager connect(DatabaseNode node) {
		// An already-connected node returns its manager without connecting again.
		if (node.getConnection() != null)
			return node.getConnection();
		ConnectionManager manager = new ConnectionManager(node.getEntry());
		// A failure here throws before setConnection, so the node stays unconnected and the tree
		// unchanged.
		manager.connect();
		// Each connection adds its own dispose listener to the tree, built with the manager and
		// its connection.
		viewer.getTree().addDisposeListener(new ConnectionDisposeListener(appWindow, manager, manager.getConnection()));
		node.setConnection(manager);
		// Refreshing the node with its children makes the provider list the databases before the
		// node is expanded.
		viewer.refresh(node, true);
		viewer.setExpandedState(node, true);
		onFocusGained();
		return manager;
	}

	/** Connects with a busy cursor and shows an error when the server cannot be reached. */
	private void connectShowingErrors(DatabaseNode node) {
		// A one-element array carries the exception out of the lambda, which cannot assign a
		// local. The error dialog opens only after the busy cursor has ended.
		RuntimeException[] failure = new RuntimeException[1];
		BusyIndicator.showWhile(control.getDisplay(), () -> {
			try {
				connect(node);
			} catch (RuntimeException e) {
				failure[0] = e;
			}
		});
		if (failure[0] != null) {
			Logger.warn("Could not connect to {}: {}", node.getEntry(), failure[0].getMessage());
			showError("Connect", "Could not connect to " + node.getEntry().getHost() + ":" + node.getEntry().getPort()
					+ ".\n\n" + failure[0].getMessage());
		}
	}

	/**
	 * Closing, clearing the manager and then refreshing makes the node drop its database children.
	 * Disconnect is re-enabled to match.
	 */
	void disconnect(DatabaseNode node) {
		if (node.getConnection() == null)
			return;
		node.getConnection().close();
		node.setConnection(null);
		viewer.refresh(node, true);
		onFocusGained();
	}

	/** Selects and connects a saved connection, as chosen from the Connect menu. */
	void openConnection(t3.utils.connman.model.ConnectionEntry entry) {
		// An entry whose id is no longer shown is ignored.
		DatabaseNode node = findNode(entry.getId());
		if (node == null)
			return;
		viewer.setSelection(new StructuredSelection(node), true);
		connectShowingErrors(node);
	}

	/** Connects the selected connection. */
	void runAction() {
		DatabaseNode node = getSelectedConnectionNode();
		if (node != null)
			connectShowingErrors(node);
	}

	/** Connects the selected connection, or closes it when it is open. */
	void runConnectionAction() {
		DatabaseNode node = getSelectedConnectionNode();
		if (node == null)
			return;
		// Acts as a toggle: an unconnected selection connects, an open one closes.
		if (node.getConnection() == null)
			connectShowingErrors(node);
		else
			disconnect(node);
	}

	/** Closes the selected connection. */
	void performAlternateAction() {
		DatabaseNode node = getSelectedConnectionNode();
		if (node != null)
			disconnect(node);
	}

	void performMainAction() {
		openFromConnectionTree("mainAction");
	}

	/**
	 * Opens the selected element: a connection connects, any other element with children expands
	 * or collapses.
	 */
	void openFromConnectionTree(String source) {
		List<?> selection = getSelection();
		if (selection.isEmpty())
			return;
		Object element = selection.get(0);
		Logger.debug("open {} from {}", element, source);
		// An unconnected connection node connects, while a connected one falls through to the
		// expand toggle. Collections and views open in the main window by connection, database and
		// name. Database nodes toggle even when the provider reports no children.
		if (element instanceof DatabaseNode && ((DatabaseNode) element).getConnection() == null)
			connectShowingErrors((DatabaseNode) element);
		else if (element instanceof TableNode || element instanceof ViewNode)
			appWindow.openCollection(((TreeNode) element).getConnection(), ((TreeNode) element).getSchema().getName(), ((TreeNode) element).getName());
		else if (provider.hasChildren(element) || element instanceof SchemaNode)
			viewer.setExpandedState(element, !viewer.getExpandedState(element));
	}

	// --- refreshing

	/** Reloads every open connection from its server. */
	@Override
	public void refresh() {
		for (DatabaseNode node : getConnectionNodes())
			if (node.getConnection() != null)
				refresh(node);
	}

	/** Reloads the connection of the selected element. */
	void refreshFromConnectionTree(String source) {
		DatabaseNode node = getSelectedConnectionNode();
		Logger.debug("refresh from {}", source);
		if (node == null)
			return;
		// A closed connection has no server to ask, so only its node is redrawn.
		if (node.getConnection() == null)
			viewer.refresh(node, true);
		else
			refresh(node);
	}

	/**
	 * Lists the connection's databases again and reloads the databases that were expanded; the
	 * selected database or item is selected again once it is listed.
	 */
	void refresh(DatabaseNode node) {
		// Names are recorded rather than node objects, so the restore does not depend on the
		// schema nodes staying the same across reloadSchemas. This expects the node to be
		// connected.
		ConnectionManager manager = node.getConnection();
		List<String> expanded = new ArrayList<>();
		for (Object element : viewer.getExpandedElements())
			if (element instanceof SchemaNode && ((SchemaNode) element).getParent() == node)
				expanded.add(((SchemaNode) element).getName());
		String selectedDatabase = null;
		List<?> selection = getSelection();
		// The selection is kept only when it belongs to this connection. Its database is added to
		// the expanded names so that it reopens and the remembered path can be found.
		if (!selection.isEmpty() && selection.get(0) instanceof TreeNode
				&& ((TreeNode) selection.get(0)).getConnection() == manager) {
			TreeNode selected = (TreeNode) selection.get(0);
			if (selected instanceof SchemaNode)
				selectedDatabase = selected.getName();
			else if (selected instanceof TableNode || selected instanceof ViewNode || selected instanceof BucketNode)
				provider.setSelectedPath(selected.getSchema().getName(), selected.getName());
			if (selected.getSchema() != null && !expanded.contains(selected.getSchema().getName()))
				expanded.add(selected.getSchema().getName());
		}
		// The steps run in a fixed order: cache, database names, schema nodes, and only then the
		// viewer, so the tree reads the reloaded lists.
		manager.clearCache();
		manager.reloadDatabaseNames();
		node.reloadSchemas();
		viewer.refresh(node, true);
		// Only databases still listed and expanded before are expanded again; dropped ones are
		// skipped.
		for (SchemaNode schema : node.getSchemas())
			if (expanded.contains(schema.getName()))
				viewer.setExpandedState(schema, true);
		if (selectedDatabase != null)
			provider.selectNode(manager, selectedDatabase);
	}

	/** Expands the tree to its third level. */
	void expandAll() {
		viewer.expandToLevel(3);
	}

	void collapseAll() {
		viewer.collapseAll();
	}

	/** The tree's Paste: as Database > Paste Collection / Paste Database(s). */
	void paste() {
		pasteCollection();
	}

	// --- the main menu's copy, paste and export of databases and collections
	private final TreeClipboard clipboard = new TreeClipboard();
	private final TaskManager taskManager = new TaskManager();
	private final TaskQueue taskQueue = new TaskQueue();

	/** Whether any connection is open. */
	boolean isConnected() {
		return !getOpenConnections().isEmpty();
	}

	TreeClipboard getClipboard() {
		return clipboard;
	}

	/** Database > Copy Database(s): the selected databases are held for pasting. */
	void copyDatabases() {
		clipboard.copyDatabases(getSelection());
	}

	/** Database > Copy All Collections/Views/Buckets: every collection of the selected database is held for pasting. */
	void copyAllCollections() {
		List<?> selection = getSelection();
		// Uses the database of the first selected element. Elements without a database, such as a
		// connection node, copy nothing.
		if (selection.isEmpty() || !(selection.get(0) instanceof TreeNode) || ((TreeNode) selection.get(0)).getSchema() == null)
			return;
		TreeNode node = (TreeNode) selection.get(0);
		// The collection names are read from the server at copy time, not when pasting.
		clipboard.copyCollections(collectionsOf(new DatabaseContext(node.getConnection(), node.getSchema().getName())));
	}

	/** Collection > Copy Collection(s): the selected collections and views are held for pasting. */
	void copyCollections() {
		List<CollectionContext> copied = new ArrayList<>();
		// Only collections and views are taken; other selected elements are skipped, so the copied
		// list may be empty.
		for (Object element : getSelection())
			if (element instanceof TableNode || element instanceof ViewNode) {
				TreeNode node = (TreeNode) element;
				copied.add(new CollectionContext(new DatabaseContext(node.getConnection(), node.getSchema().getName()), node.getName()));
			}
		clipboard.copyCollections(copied);
	}

	private static List<CollectionContext> collectionsOf(DatabaseContext database) {
		List<CollectionContext> collections = new ArrayList<>();
		for (String name : database.getConnectionManager().listCollectionNames(database.getName(), false))
			collections.add(new CollectionContext(database, name));
		return collections;
	}

	/**
	 * Database > Paste Collection / Paste Database(s): copied collections go into the selected
	 * database or collection, copied databases into the selected connection under the names asked
	 * for; {@link CollectionCopier} asks how and queues the copies.
	 */
	void pasteCollection() {
		List<?> selection = getSelection();
		// The paste target must be a tree node under an open connection.
		if (selection.isEmpty() || !(selection.get(0) instanceof TreeNode) || ((TreeNode) selection.get(0)).getConnection() == null)
			return;
		TreeNode target = (TreeNode) selection.get(0);
		ConnectionManager manager = target.getConnection();
		CollectionCopier copier = new CollectionCopier(taskManager, this, AppContext.getInstance(), getShell(), taskQueue);
		for (DatabaseContext source : clipboard.databases) {
			String name = source.getName();
			// The suggested name avoids a clash. Copying "sales" to a server that already has
			// "sales" proposes "Copy_of_sales"; otherwise the same name is proposed.
			InputDialog dialog = new InputDialog(getShell(), "Paste Database", "Copy the database " + name + " into the database:",
					manager.reloadDatabaseNames().contains(name) ? "Copy_of_" + name : name,
					text -> text.trim().isEmpty() ? "The database needs a name." : null);
			// Cancel stops the whole paste, while copies already handed over for earlier databases
			// stay queued.
			if (dialog.open() != Dialog.OK)
				return;
			// The target collection is null, so the copies go into the named database as a whole.
			copier.copyCollections(collectionsOf(source), new CollectionContext(new DatabaseContext(manager, dialog.getValue().trim()), null));
		}
		// Collections are pasted only when no databases are held and the target lies in a
		// database. Into a selected collection or view, its name is passed as the target;
		// otherwise null is.
		if (clipboard.databases.isEmpty() && target.getSchema() != null) {
			String collection = target instanceof TableNode || target instanceof ViewNode ? target.getName() : null;
			copier.copyCollections(clipboard.collections,
					new CollectionContext(new DatabaseContext(manager, target.getSchema().getName()), collection));
		}
	}

	/** Lists the database's connection again after a paste, with the database expanded. */
	void refreshDatabase(DatabaseContext database) {
		// Returns without work once the tree is disposed.
		if (viewer.getTree().isDisposed())
			return;
		// The connection is found by manager identity. After the refresh, the pasted database is
		// expanded even if it was closed before.
		for (DatabaseNode node : getConnectionNodes())
			if (node.getConnection() == database.getConnectionManager()) {
				refresh(node);
				for (SchemaNode schema : node.getSchemas())
					if (schema.getName().equals(database.getName()))
						viewer.setExpandedState(schema, true);
			}
	}

	void exportCollections() {
		appWindow.exportCollections();
	}

	/**
	 * The source of the tree's nodes: the open connections, each under its connection's name, so
	 * that the main menu's server items name one connection each when several are open.
	 */
	@Override
	public List<NamedConnection> getItems() {
		// Each open connection is paired with its node's name, in tree order.
		List<NamedConnection> items = new ArrayList<>();
		for (DatabaseNode node : getConnectionNodes())
			if (node.getConnection() != null)
				items.add(new NamedConnection(node.getConnection(), node.getName()));
		return items;
	}

	/**
	 * Enables the context menu's items for the selection: Connect or Disconnect after the selected
	 * connection's state, the items of a connection, of an open connection and of a database, and
	 * Paste only while something copied is held.
	 */
	@Override
	public void refreshMenu() {
		DatabaseNode node = getSelectedConnectionNode();
		boolean open = node != null && node.getConnection() != null;
		List<?> selection = getSelection();
		Object first = selection.isEmpty() ? null : selection.get(0);
		connectItem.setText(open ? "Disconnect" : "Connect");
		// Edit is enabled only for a connection, index, procedure or functions node as the first
		// element.
		editItem.setEnabled(first instanceof DatabaseNode || first instanceof IndexEntryNode || first instanceof ProcedureNode
				|| first instanceof FunctionsNode);
		connectItem.setEnabled(node != null);
		refreshItem.setEnabled(node != null);
		serverStatusItem.setEnabled(open);
		// Statistics need an open connection and a first element that lies in a database.
		statisticsItem.setEnabled(open && first instanceof TreeNode && ((TreeNode) first).getSchema() != null);
		for (MenuItem item : connectionItems)
			item.setEnabled(node != null);
		boolean held = !clipboard.databases.isEmpty() || !clipboard.collections.isEmpty();
		// While something is held, the item's text names it through the clipboard's string form.
		pasteItem.setText(held ? "Paste " + clipboard : "Paste");
		pasteItem.setEnabled(held);
	}

	/** Enables the toolbar items that need a selected connection, Disconnect only for an open one. */
	void onFocusGained() {
		DatabaseNode node = getSelectedConnectionNode();
		for (ToolItem item : selectionItems)
			if (!item.isDisposed())
				item.setEnabled(node != null);
		// The disposed checks keep this safe to call while the window is closing.
		if (!disconnectItem.isDisposed())
			disconnectItem.setEnabled(node != null && ConnectionPredicates.anyActiveConnection(List.of(node)));
	}

	/** Chooses which extra folders a database shows: system collections, users and roles. */
	void openWindowSettings() {
		Dialog dialog = new Dialog(getShell()) {
			// Filled in label order: system collections, users, roles. okPressed reads the boxes
			// in that same order.
			Button[] boxes;

			@Override
			protected void configureShell(Shell shell) {
				super.configureShell(shell);
				shell.setText("Connection Tree Settings");
			}

			@Override
			protected Control createDialogArea(Composite parent) {
				Composite area = (Composite) super.createDialogArea(parent);
				String[] labels = { "Show system collections", "Show users", "Show roles" };
				boolean[] values = { provider.getShowSystemCollections(), provider.getShowUsers(), provider.getShowRoles() };
				boxes = new Button[labels.length];
				for (int i = 0; i < labels.length; i++) {
					boxes[i] = new Button(area, SWT.CHECK);
					boxes[i].setText(labels[i]);
					boxes[i].setSelection(values[i]);
				}
				return area;
			}

			@Override
			protected void okPressed() {
				// The boxes are read before super.okPressed, which closes the dialog and disposes
				// them.
				provider.setShowSystemCollections(boxes[0].getSelection());
				provider.setShowUsers(boxes[1].getSelection());
				provider.setShowRoles(boxes[2].getSelection());
				super.okPressed();
			}
		};
		// After OK, every open connection is reloaded so the changed folders show.
		if (dialog.open() == Dialog.OK)
			refresh();
	}

	/** Labels: a connection with its address greyed, any other element by its name. */
	private static class NodeLabelProvider extends LabelProvider implements IStyledLabelProvider {

		@Override
		public StyledString getStyledText(Object element) {
			if (element instanceof DatabaseNode) {
				DatabaseNode node = (DatabaseNode) element;
				// A connected node gets the suffix "  (connected)" in decoration style after its
				// styled name.
				StyledString label = StyledStrings.styledLabel(new ConnectionConfig(node.getEntry()), node.getName());
				if (node.getConnection() != null)
					label.append("  (connected)", StyledString.DECORATIONS_STYLER);
				return label;
			}
			if (element instanceof ViewNode)
				return StyledStrings.styledPairWithKind(((SchemaItemNode) element).getConnection(), "name",
						((ViewNode) element).getName(), ItemType.VIEW);
			// Any other element shows its string form, so a null element reads "null".
			return new StyledString(String.valueOf(element));
		}

		@Override
		public Image getImage(Object element) {
			// No element has an icon.
			return null;
		}
	}
}
