package app.eldanex.gui;

import java.util.ArrayList;
import java.util.List;

import org.bson.Document;
import org.bson.json.JsonWriterSettings;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.pmw.tinylog.Logger;

import com.mongodb.MongoNamespace;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoDatabase;
import com.mongodb.client.model.IndexOptions;
import com.mongodb.client.model.Indexes;

import app.utils.connman.ConnectionManager;
import t3.features.links.FeatureLink;
import t3.utils.Callbacks;
import t3.utils.controls.model.ConnectionSession;
import t3.utils.docsview.DocsView;
import t3.utils.docsview.DocumentView;
import t3.utils.docsview.DocumentViewContext;
import t3.utils.docsview.DocumentViewer;
import t3.utils.layout.parts.ViewPart;
import t3.utils.tabs.TabDescriptor;
import t3.tasks.model.TaskType;
import t3.utils.tree.DatabaseNode;
import t3.utils.tree.IndexEntryNode;
import t3.utils.tree.IndexFolder;
import t3.utils.tree.ProcedureNode;
import t3.utils.tree.TableNode;
import t3.utils.tree.TreeNode;
import t3.utils.tree.ViewNode;
import t3.utils.ui.workspace.TabContent;
import t3.utils.ui.workspace.WorkspaceTab;
import t3.utils.widgets.tabs.DocumentTabs;
import t3.utils.widgets.tabs.ViewTab;

/**
 * The actions of the main window's menus, on the element selected in the connection tree or on the
 * current tab.
 */
abstract class AppWindowActions {

	public abstract ConnectionTreeController getConnectionTree();

	public abstract DocumentTabs getDocumentTabs();

	public static AppWindow getApp() {
		return AppWindow.getInstance();
	}

	// --- the selection

	/** The element selected first in the connection tree, or null. */
	Object getSelectedElement() {
		List<?> selection = getConnectionTree().getSelection();
		return selection.isEmpty() ? null : selection.get(0);
	}

	/** The open connection of the selected element, or null. */
	public ConnectionManager getSelectedConnection() {
		Object element = getSelectedElement();
		return element instanceof TreeNode ? ((TreeNode) element).getConnection() : null;
	}

	/** The open connection of this name, or null. */
	public ConnectionManager findOpenConnection(String name) {
		for (ConnectionManager connection : getConnectionTree().getOpenConnections())
			if (connection.getConnectionInfo().getName().equals(name))
				return connection;
		return null;
	}

	String selectedDatabase() {
		Object element = getSelectedElement();
		return element instanceof TreeNode && ((TreeNode) element).getSchema() != null ? ((TreeNode) element).getSchema().getName() : null;
	}

	private TreeNode selectedCollection() {
		Object element = getSelectedElement();
		return element instanceof TableNode || element instanceof ViewNode ? (TreeNode) element : null;
	}

	// --- server and statistics commands: the server's answer is shown as it comes

	public void showServerStatus(ConnectionManager connection) {
		runCommand(connection, "admin", new Document("serverStatus", 1), "Server Status");
	}

	public void showServerBuildInfo(ConnectionManager connection) {
		runCommand(connection, "admin", new Document("buildInfo", 1), "Server Build Info");
	}

	/** Opens the connection's Server Status Charts tab, or selects the one already open. */
	public void showServerStatusCharts(ConnectionManager connection) {
		if (connection == null)
			MessageDialog.openInformation(AppWindow.getShell(), "Server Status Charts", "Select an open connection (or a database) in the connection tree first.");
		else
			getDocumentTabs().openTab(new ServerStatusChartsTab(connection.getConnectionInfo().getName()), connection);
	}

	public void showDatabaseStatistics() {
		runCommand(getSelectedConnection(), selectedDatabase(), new Document("dbStats", 1), "Database Statistics");
	}

	public void showCollectionStatistics() {
		TreeNode collection = selectedCollection();
		if (collection != null)
			runCommand(collection.getConnection(), collection.getSchema().getName(), new Document("collStats", collection.getName()),
					"Collection Statistics");
	}

	public void showCurrentOperations() {
		runCommand(getSelectedConnection(), "admin", new Document("currentOp", 1), "Current Operations");
	}

	private void runCommand(ConnectionManager connection, String database, Document command, String title) {
		Shell shell = AppWindow.getShell();
		if (connection == null || database == null) {
			MessageDialog.openInformation(shell, title, "Select an open connection (or a database) in the connection tree first.");
			return;
		}
		String answer;
		try {
			answer = connection.getDatabase(database).runCommand(command).toJson(JsonWriterSettings.builder().indent(true).build());
		} catch (RuntimeException e) {
			Logger.warn(e, "{} failed", title);
			answer = e.getMessage();
		}
		showText(shell, title + " - " + connection.getConnectionInfo().getName(), answer);
	}

	private static void showText(Shell shell, String title, String text) {
		new CloseOnlyDialog(shell, title) {
			@Override
			protected Control createDialogArea(Composite parent) {
				Composite area = (Composite) super.createDialogArea(parent);
				Text content = new Text(area, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
				content.setText(text);
				content.setFont(JFaceResources.getTextFont());
				GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
				data.widthHint = 600;
				data.heightHint = 450;
				content.setLayoutData(data);
				return area;
			}
		}.open();
	}

	// --- databases and collections

	public void addDatabase() {
		ConnectionManager connection = getSelectedConnection();
		if (connection == null)
			return;
		// A database exists once it holds a collection, so both names are asked for.
		InputDialog database = new InputDialog(AppWindow.getShell(), "Add Database", "Database name:", "", AppWindowActions::validName);
		if (database.open() != Dialog.OK)
			return;
		InputDialog collection = new InputDialog(AppWindow.getShell(), "Add Database", "Name of its first collection:", "", AppWindowActions::validName);
		if (collection.open() != Dialog.OK)
			return;
		runUpdate(() -> connection.getDatabase(database.getValue()).createCollection(collection.getValue()), "Add Database");
	}

	public void addCollection(String source) {
		ConnectionManager connection = getSelectedConnection();
		String database = selectedDatabase();
		if (connection == null || database == null)
			return;
		Logger.debug("add collection from {}", source);
		InputDialog name = new InputDialog(AppWindow.getShell(), "Add Collection", "Collection name in " + database + ":", "", AppWindowActions::validName);
		if (name.open() == Dialog.OK)
			runUpdate(() -> connection.getDatabase(database).createCollection(name.getValue()), "Add Collection");
	}

	public void dropDatabase() {
		ConnectionManager connection = getSelectedConnection();
		String database = selectedDatabase();
		if (connection != null && database != null
				&& MessageDialog.openConfirm(AppWindow.getShell(), "Drop Database", "Drop the database " + database + " and all its collections?"))
			runUpdate(() -> connection.getDatabase(database).drop(), "Drop Database");
	}

	public void dropCollection() {
		TreeNode collection = selectedCollection();
		if (collection != null && MessageDialog.openConfirm(AppWindow.getShell(), "Drop Collection", "Drop " + collection.getName() + "?"))
			runUpdate(() -> collection.getConnection().getDatabase(collection.getSchema().getName()).getCollection(collection.getName()).drop(),
					"Drop Collection");
	}

	public void clearCollection() {
		TreeNode collection = selectedCollection();
		if (collection != null
				&& MessageDialog.openConfirm(AppWindow.getShell(), "Clear Collection", "Remove every document of " + collection.getName() + "?"))
			runUpdate(() -> collection.getConnection().getDatabase(collection.getSchema().getName()).getCollection(collection.getName())
					.deleteMany(new Document()), "Clear Collection");
	}

	private static String validName(String name) {
		return name == null || name.trim().isEmpty() ? "Enter a name." : null;
	}

	/** Runs a change on the server, then lists the selected connection again. */
	private void runUpdate(Runnable change, String title) {
		try {
			change.run();
		} catch (RuntimeException e) {
			MessageDialog.openError(AppWindow.getShell(), title, e.getMessage());
			return;
		}
		getConnectionTree().refreshFromConnectionTree("shellMenu");
	}

	// --- tabs

	/** "shellMenu": Collection > Open Collection Tab opens the selected collection or view. */
	public void openFromConnectionTree(String source) {
		getConnectionTree().openFromConnectionTree(source);
	}

	private static TabContent contentOf(Object tab) {
		return tab instanceof WorkspaceTab && ((WorkspaceTab) tab).isOpen() ? ((WorkspaceTab) tab).getContentHost().getActiveContent() : null;
	}

	/** The documents panel inside the tab's content (a collection tab's result), or null. */
	private static t3.utils.docsview.DocsPanel docsPanelOf(Object tab) {
		TabContent content = contentOf(tab);
		return content == null ? null : t3.utils.docsview.DocsPanel.findIn(content.getControl());
	}

	public DocumentView findDocumentView(WorkspaceTab tab) {
		return docsPanelOf(tab);
	}

	public DocsView findDocsView(ViewPart part) {
		return docsPanelOf(part);
	}

	public Object findView(ViewPart part, Class<?> type) {
		TabContent content = contentOf(part);
		return type.isInstance(content) ? content : null;
	}

	public DocumentViewer getDocumentViewer(ViewTab tab) {
		return docsPanelOf(tab);
	}

	public DocumentViewContext getDocumentContext(DocumentTabs tabs) {
		return tabs == null ? null : docsPanelOf(tabs.getSelectedTab());
	}

	/** An open tab on the session's connection whose content is of the type, or null. */
	public WorkspaceTab findTab(ConnectionSession session, Class<?> type) {
		if (session == null)
			return null;
		for (WorkspaceTab tab : getDocumentTabs().getTabs())
			if (tab.getConnection() == session.getConnection() && type.isInstance(contentOf(tab)))
				return tab;
		return null;
	}

	public void refreshView() {
		getConnectionTree().refreshFromConnectionTree("shellMenu");
	}

	/** Closes the selected tab; with the prompt, only once the tabs agree to close. */
	public void closeSelectedTab(boolean prompt) {
		WorkspaceTab tab = getDocumentTabs().getSelectedTab();
		if (tab != null && (!prompt || WorkspaceTab.confirmClose(List.of(tab))))
			tab.close();
	}

	public void showAbout(Shell shell) {
		MessageDialog.openInformation(shell, "About " + Callbacks.getAppName(),
				Callbacks.getAppName() + " - a desktop client for MongoDB servers.\nEdition: " + Callbacks.getInstance().getEdition().getFullAppName());
	}

	// --- the Database, Collection and Index menus' dialogs

	/** A database, or a collection of it when name is not null, on an open connection. */
	private record Target(ConnectionManager connection, String database, String name) {
		MongoDatabase db() {
			return connection.getDatabase(database);
		}

		MongoCollection<Document> collection() {
			return db().getCollection(name);
		}
	}

	/**
	 * The database of the element selected in the tree, with its collection or view (that of a
	 * selected index too); else the database and collection of the current tab; null when neither.
	 */
	private Target target() {
		Object element = getSelectedElement();
		if (element instanceof TreeNode && ((TreeNode) element).getConnection() != null && ((TreeNode) element).getSchema() != null) {
			TreeNode node = element instanceof IndexEntryNode ? ((TreeNode) element).getParent() : (TreeNode) element;
			if (node instanceof IndexFolder)
				node = ((IndexFolder) node).getTable();
			return new Target(node.getConnection(), node.getSchema().getName(), node instanceof TableNode || node instanceof ViewNode ? node.getName() : null);
		}
		WorkspaceTab tab = getDocumentTabs().getSelectedTab();
		if (tab != null && tab.isOpen() && tab.getConnection() != null && tab.getQuery() != null && tab.getQuery().get(TabDescriptor.DATABASE) != null)
			return new Target(tab.getConnection(), tab.getQuery().get(TabDescriptor.DATABASE), tab.getQuery().get(TabDescriptor.COLLECTION));
		return null;
	}

	/** Opens a dialog whose OK changes the server; the connection tree is listed again after it. */
	private void openAndRefresh(Dialog dialog) {
		if (dialog.open() == Dialog.OK)
			refreshView();
	}

	/** Database > Add View (reading the selected collection at first), and Add View Here. */
	public void addView() {
		Target target = target();
		if (target != null)
			openAndRefresh(new AddViewDialog(AppWindow.getShell(), target.db(), target.name()));
	}

	/** A bucket's two collections, with the indexes GridFS finds files and chunks by. */
	public void addGridFsBucket() {
		Target target = target();
		if (target == null)
			return;
		InputDialog name = new InputDialog(AppWindow.getShell(), "Add GridFS Bucket", "Bucket name in " + target.database() + ":", "fs",
				AppWindowActions::validName);
		if (name.open() != Dialog.OK)
			return;
		String bucket = name.getValue().trim();
		runUpdate(() -> {
			target.db().createCollection(bucket + ".files");
			target.db().createCollection(bucket + ".chunks");
			target.db().getCollection(bucket + ".files").createIndex(Indexes.ascending("filename", "uploadDate"));
			target.db().getCollection(bucket + ".chunks").createIndex(Indexes.ascending("files_id", "n"), new IndexOptions().unique(true));
		}, "Add GridFS Bucket");
	}

	public void manageUsers() {
		Target target = target();
		if (target != null) {
			new ManageUsersDialog(AppWindow.getShell(), target.connection(), target.database(), false).open();
			refreshView();
		}
	}

	public void manageRoles() {
		Target target = target();
		if (target != null) {
			new ManageUsersDialog(AppWindow.getShell(), target.connection(), target.database(), true).open();
			refreshView();
		}
	}

	/** The stored functions of the database, showing the selected one first. */
	public void editStoredFunctions() {
		Target target = target();
		if (target != null) {
			Object element = getSelectedElement();
			new StoredFunctionsDialog(AppWindow.getShell(), target.connection(), target.database(),
					element instanceof ProcedureNode ? ((ProcedureNode) element).getName() : null).open();
			refreshView();
		}
	}

	/** The profiler of the database, showing only the operations of the collection when one is chosen. */
	public void showQueryProfiler() {
		Target target = target();
		if (target != null)
			new QueryProfilerDialog(AppWindow.getShell(), target.db(), target.name()).open();
	}

	/** Index > Add Index: on the selected collection, or on the current tab's. */
	public void addIndex() {
		Target target = target();
		if (target != null && target.name() != null)
			openAndRefresh(new IndexDialog(AppWindow.getShell(), target.db(), target.name(), null));
	}

	/** The definition of the index selected in the tree, as the server lists it now; else null. */
	private Document selectedIndex(Target target) {
		Object element = getSelectedElement();
		if (target == null || !(element instanceof IndexEntryNode) || ((IndexEntryNode) element).isPlaceholder())
			return null;
		String name = ((IndexEntryNode) element).getInfo().getName();
		for (Document index : target.collection().listIndexes())
			if (name.equals(index.getString("name")))
				return index;
		return null;
	}

	public void editIndex() {
		Target target = target();
		Document index = selectedIndex(target);
		if (index != null)
			openAndRefresh(new IndexDialog(AppWindow.getShell(), target.db(), target.name(), index));
	}

	public void viewIndexDetails() {
		Target target = target();
		Document index = selectedIndex(target);
		if (index != null)
			showText(AppWindow.getShell(), "Index " + index.getString("name") + " - " + target.database() + "." + target.name(),
					index.toJson(CommandFormDialog.JSON));
	}

	public void dropIndex() {
		Target target = target();
		Document index = selectedIndex(target);
		if (index != null && MessageDialog.openConfirm(AppWindow.getShell(), "Drop Index",
				"Drop the index " + index.getString("name") + " of " + target.name() + "?"))
			runUpdate(() -> target.collection().dropIndex(index.getString("name")), "Drop Index");
	}

	public void setIndexHidden(boolean hidden) {
		Target target = target();
		Document index = selectedIndex(target);
		if (index != null)
			runUpdate(() -> target.db().runCommand(new Document("collMod", target.name()).append("index",
					new Document("name", index.getString("name")).append("hidden", hidden))), hidden ? "Hide Index" : "UnHide Index");
	}

	public void editValidators() {
		Target target = target();
		if (target != null && target.name() != null)
			openAndRefresh(new ValidatorDialog(AppWindow.getShell(), target.db(), target.name()));
	}

	public void rename() {
		Target target = target();
		if (target == null || target.name() == null)
			return;
		InputDialog name = new InputDialog(AppWindow.getShell(), "Rename Collection", "New name of " + target.name() + ":", target.name(),
				AppWindowActions::validName);
		if (name.open() == Dialog.OK)
			runUpdate(() -> target.collection().renameCollection(new MongoNamespace(target.database(), name.getValue().trim())), "Rename Collection");
	}

	/**
	 * Copies the collection's (or view's) documents with $out into a new collection named
	 * "name_copy" (or "name_copy2", ...), then creates the collection's indexes on it.
	 */
	public void duplicateCollection() {
		Target target = target();
		if (target == null || target.name() == null)
			return;
		List<String> names = target.db().listCollectionNames().into(new ArrayList<>());
		String copy = target.name() + "_copy";
		for (int n = 2; names.contains(copy); n++)
			copy = target.name() + "_copy" + n;
		String name = copy;
		Document info = target.db().listCollections().filter(new Document("name", target.name())).first();
		runUpdate(() -> {
			target.collection().aggregate(List.of(new Document("$out", name))).toCollection();
			if (info == null || !"view".equals(info.getString("type")))
				for (Document index : target.collection().listIndexes())
					if (!"_id_".equals(index.getString("name"))) {
						index.remove("ns");
						IndexDialog.createIndex(target.db(), name, index);
					}
		}, "Duplicate Collection");
	}

	/** Collection > Compare To...: the selected collection compared with a collection of any open connection. */
	public void compareCollections() {
		Target target = target();
		if (target != null && target.name() != null)
			new t3.comparison.CompareDialog(AppWindow.getShell(), t3.comparison.CollectionConfig.of(target.connection(), target.database(), target.name())).open();
	}

	/** The fields of a sample of the collection's documents, with their types and counts. */
	public void analyzeSchema() {
		Target target = target();
		if (target == null || target.name() == null)
			return;
		String title = "Schema of " + target.database() + "." + target.name();
		String[] text = new String[1];
		BusyIndicator.showWhile(AppWindow.getShell().getDisplay(), () -> {
			try {
				text[0] = SchemaAnalysis.of(target.collection()).format(title);
			} catch (RuntimeException e) {
				text[0] = e.getMessage();
			}
		});
		showText(AppWindow.getShell(), title, text[0]);
	}

	/** Mask Collection/View and Reschema...: the feature's dialog on the chosen collection; OK runs a task of the feature's type (same name). */
	public void openFeature(FeatureLink link) {
		Target target = target();
		if (target == null || target.name() == null)
			return;
		Logger.info("{} on {}.{}", link.getTitle(), target.database(), target.name());
		TaskType type = TaskType.valueOf(link.name());
		FeatureTaskDialog dialog = new FeatureTaskDialog(AppWindow.getShell(), type, target.connection(), target.database(), target.name(),
				SchemaAnalysis.of(target.collection()));
		if (dialog.open() == Dialog.OK) {
			t3.utils.tasks.TaskList.getInstance().run(t3.utils.tasks.TaskList.getInstance().create(type,
					link.getTitle() + " of " + target.database() + "." + target.name(), dialog.settings));
			openTasks();
		}
	}

	/** Collection > Import: into the selected collection, or a collection of the selected database. */
	public void importCollection(Shell host) {
		Target target = target();
		if (target != null)
			new ImportExportLauncher(getApp()).importInto(host, target.connection(), target.database(), target.name());
	}

	/** Database > Import Collections: into the selected database. */
	public void importCollections(ConnectionManager connection) {
		Target target = target();
		if (target != null && target.connection() == connection)
			new ImportExportLauncher(getApp()).importInto(AppWindow.getShell(), connection, target.database(), null);
	}

	/** Database > Export Collections: the selected collections of the selected database checked, or all of them. */
	void exportCollections() {
		Target target = target();
		if (target == null)
			return;
		List<String> chosen = new ArrayList<>();
		for (Object element : getConnectionTree().getSelection())
			if ((element instanceof TableNode || element instanceof ViewNode) && ((TreeNode) element).getSchema().getName().equals(target.database()))
				chosen.add(((TreeNode) element).getName());
		new ImportExportLauncher(getApp()).export(AppWindow.getShell(), target.connection(), target.database(), chosen, false);
	}

	public TabManager getTabManager() {
		return new TabManager();
	}

	/** The collection actions of the tab area. */
	class TabManager {
		public void addView() {
			AppWindowActions.this.addView();
		}

		/** Collection > Export: the selected collection, with a query offered; the whole database when none is selected. */
		public void exportCollection() {
			Target target = target();
			if (target != null)
				new ImportExportLauncher(getApp()).export(AppWindow.getShell(), target.connection(), target.database(),
						target.name() == null ? List.of() : List.of(target.name()), target.name() != null);
		}

		public void copyCollection() {
			getConnectionTree().copyCollections();
		}

		/** Puts the selected index's definition on the clipboard as JSON. */
		public void copyIndex() {
			Document index = selectedIndex(target());
			if (index != null) {
				Clipboard clipboard = new Clipboard(AppWindow.getShell().getDisplay());
				clipboard.setContents(new Object[] { index.toJson(CommandFormDialog.JSON) }, new Transfer[] { TextTransfer.getInstance() });
				clipboard.dispose();
			}
		}
	}

	public SqlConnections getConnections() {
		return new SqlConnections();
	}

	/** The SQL connections of the SQL migrations. */
	class SqlConnections {
		public void showManageSql() {
			new t3.utils.sqlexport.ui.SqlConnectionsDialog(AppWindow.getShell(), () -> openTask(TaskType.MIGRATION_FROM_SQL)).open();
		}
	}

	/** File > Search in...: a value search over the database (and collection) the current tab queries. */
	public void openQuery(TabDescriptor query) {
		ConnectionManager connection = null;
		for (ConnectionManager open : getConnectionTree().getOpenConnections())
			if (open.getId().equals(query.get(TabDescriptor.CONNECTION)))
				connection = open;
		if (connection == null || query.get(TabDescriptor.DATABASE) == null)
			return;
		openTab(new t3.eldanex.gui.query.search.ValueSearchTab(), connection, query.get(TabDescriptor.DATABASE), query.get(TabDescriptor.COLLECTION));
	}

	// --- the Help menu

	private org.eclipse.swt.custom.CTabItem quickstartTab;

	public abstract org.eclipse.swt.custom.CTabFolder getTabArea();

	/** Shows or hides the Quickstart tab; whether it is shown is remembered for the next start. */
	public void setQuickstartVisible(boolean visible) {
		rememberQuickstartVisible(visible);
		if (!visible) {
			if (quickstartTab != null && !quickstartTab.isDisposed())
				quickstartTab.dispose();
			return;
		}
		if (quickstartTab == null) {
			// Closing the tab hides the quickstart at the next starts too.
			getTabArea().addCTabFolder2Listener(new org.eclipse.swt.custom.CTabFolder2Adapter() {
				@Override
				public void close(org.eclipse.swt.custom.CTabFolderEvent event) {
					if (event.item == quickstartTab && event.doit)
						rememberQuickstartVisible(false);
				}
			});
		}
		if (quickstartTab == null || quickstartTab.isDisposed())
			quickstartTab = QuickstartTab.create((AppWindow) this, getTabArea());
		getTabArea().setSelection(quickstartTab);
	}

	private void rememberQuickstartVisible(boolean visible) {
		t3.utils.layout.ConfigRegistry registry = t3.utils.layout.ConfigRegistry.getInstance();
		registry.set(t3.utils.config.keys.ConfigKey.QuickstartVisible, Boolean.toString(visible));
		registry.save();
	}

	/** At start: the Quickstart tab, when the quickstart is enabled and was not closed. */
	void showQuickstartAtStart() {
		t3.utils.layout.ConfigRegistry registry = t3.utils.layout.ConfigRegistry.getInstance();
		if (registry.isQuickstartEnabled() && Boolean.parseBoolean(registry.get(t3.utils.config.keys.ConfigKey.QuickstartVisible)))
			setQuickstartVisible(true);
	}

	/** File > Team Sharing: the shared folders, their resources and what was sent to the user. */
	public void showTeamSharing() {
		new app.sharing.ui.SharedItemsDialog(AppWindow.getShell()).open();
	}

	/** Help > Check for Updates: asks the update server while a busy cursor shows, then says what it found. */
	public void checkForUpdates() {
		String[] result = new String[1];
		BusyIndicator.showWhile(AppWindow.getShell().getDisplay(), () -> result[0] = t3.utils.updates.UpdateChecker.check());
		Logger.info("Check for updates: {}", result[0]);
		MessageDialog.openInformation(AppWindow.getShell(), "Check for Updates", result[0]);
	}

	public void openAggregationEditor() {
		openEditor(new t3.eldanex.gui.aggregation.editor.AggregationTab(), "Aggregation Editor");
	}

	public void openMapReduce() {
		openEditor(new t3.eldanex.gui.editors.MapReduceTab(), "Map-Reduce");
	}

	/** Opens the editor on the collection selected in the tree, or on the current tab's. */
	private WorkspaceTab openEditor(TabDescriptor editor, String title) {
		Target target = target();
		if (target == null || target.name() == null) {
			MessageDialog.openInformation(AppWindow.getShell(), title, "Select a collection in the connection tree first.");
			return null;
		}
		return openTab(editor, target.connection(), target.database(), target.name());
	}

	/**
	 * A query window on the collection: an aggregation tab whose result shows in the view type given,
	 * run at once when asked; source names who opens it (logged). Null when no tab opens.
	 */
	public t3.eldanex.gui.query.scope.WindowScope openTab(t3.utils.docsview.ViewType viewType, ConnectionManager connection, String database,
			String collection, boolean run, String source) {
		Logger.info("{} opens a query window on {}.{}", source, database, collection);
		TabContent content = contentOf(openTab(new t3.eldanex.gui.aggregation.editor.AggregationTab(), connection, database, collection));
		if (!(content instanceof t3.eldanex.gui.aggregation.editor.AggregationEditor))
			return null;
		t3.eldanex.gui.aggregation.editor.AggregationEditor editor = (t3.eldanex.gui.aggregation.editor.AggregationEditor) content;
		editor.getDocsPanel().showView(viewType);
		if (run)
			editor.runPipeline();
		return editor;
	}

	/** What knows the view the documents are shown in: the window. */
	public AppWindow getViewManager() {
		return (AppWindow) this;
	}

	/** The view of the selected tab's documents; the tree view when it shows none. */
	public t3.utils.docsview.ViewType getViewType() {
		t3.utils.docsview.DocsPanel docs = docsPanelOf(getDocumentTabs().getSelectedTab());
		return docs == null || docs.isTreeViewActive() ? t3.utils.docsview.ViewType.TREE
			: docs.isTableViewActive() ? t3.utils.docsview.ViewType.TABLE : t3.utils.docsview.ViewType.JSON;
	}

	private WorkspaceTab openTab(TabDescriptor tab, ConnectionManager connection, String database, String collection) {
		return getDocumentTabs().openTab(tab.put(TabDescriptor.DATABASE, database).put(TabDescriptor.COLLECTION, collection)
			.put(TabDescriptor.CONNECTION, connection.getId()), connection);
	}

	/** Opens a query of the History Manager again in a tab of its kind, on its open connection, and runs it. */
	public void openHistoryEntry(Document entry) {
		ConnectionManager connection = findOpenConnection(entry.getString("connection"));
		if (connection == null) {
			MessageDialog.openInformation(AppWindow.getShell(), "History Manager", "Connect to " + entry.getString("connection") + " first.");
			return;
		}
		String kind = entry.getString("kind");
		TabDescriptor descriptor = t3.eldanex.gui.editors.QueryFileTab.AGGREGATE.equals(kind) ? new t3.eldanex.gui.aggregation.editor.AggregationTab()
			: t3.eldanex.gui.editors.QueryFileTab.MAP_REDUCE.equals(kind) ? new t3.eldanex.gui.editors.MapReduceTab() : new CollectionTab();
		WorkspaceTab tab = openTab(descriptor, connection, entry.getString("database"), entry.getString("collection"));
		TabContent content = contentOf(tab);
		if (!(content instanceof t3.eldanex.gui.editors.QueryFileTab))
			return;
		try {
			((t3.eldanex.gui.editors.QueryFileTab) content).setQueryText(entry.getString("text"));
		} catch (IllegalArgumentException e) {
			MessageDialog.openError(AppWindow.getShell(), "History Manager", e.getMessage());
			return;
		}
		if (entry.getString("file") != null)
			((t3.eldanex.gui.editors.QueryFileTab) content).setQueryFile(java.nio.file.Paths.get(entry.getString("file")));
		if (content instanceof CollectionView)
			((CollectionView) content).runQuery();
		else if (content instanceof t3.eldanex.gui.aggregation.editor.AggregationEditor)
			((t3.eldanex.gui.aggregation.editor.AggregationEditor) content).runPipeline();
		else if (content instanceof t3.eldanex.gui.editors.MapReduceEditor)
			((t3.eldanex.gui.editors.MapReduceEditor) content).run();
	}

	/** File > Open IntelliShell: a shell tab on the selected connection and database (mongosh's "test" when none is selected). */
	public void openIntelliShell() {
		ConnectionManager connection = getSelectedConnection();
		if (connection == null) {
			MessageDialog.openInformation(AppWindow.getShell(), "IntelliShell", "Select an open connection (or one of its databases) first.");
			return;
		}
		String database = selectedDatabase();
		t3.utils.shell.IntelliShellTab tab = new t3.utils.shell.IntelliShellTab();
		tab.put(TabDescriptor.DATABASE, database != null ? database : "test").put(TabDescriptor.CONNECTION, connection.getId());
		getDocumentTabs().openTab(tab, connection);
	}

	/** A SQL tab on the database selected in the connection tree. */
	public void openSql() {
		ConnectionManager connection = getSelectedConnection();
		String database = selectedDatabase();
		if (connection == null || database == null) {
			MessageDialog.openInformation(AppWindow.getShell(), "Open SQL", "Select a database of an open connection in the connection tree first.");
			return;
		}
		getDocumentTabs().openTab(new SqlTab().put(SqlTab.DATABASE, database).put(SqlTab.CONNECTION, connection.getId()), connection);
	}

	/** The runs of the task types: imports, comparison, IntelliShell scripts, SQL migrations, masking and reschema. */
	static {
		for (TaskType type : ImportDialog.TYPES)
			t3.utils.tasks.TaskList.registerRunner(type, settings -> ImportExportLauncher.importRun(type, settings));
		t3.utils.tasks.TaskList.registerRunner(TaskType.DCS, t3.comparison.CollectionComparer::taskRun);
		t3.utils.tasks.TaskList.registerRunner(TaskType.INTELLISHELL_SCRIPT,
			settings -> () -> "Written: " + t3.eldanex.gui.model.ScriptJobRunner.run(new t3.eldanex.gui.model.ScriptJob(settings)));
		t3.utils.sqlexport.SqlMigrationTasks.register(() -> AppWindow.getInstance().getConnectionTree().getOpenConnections());
		FeatureTasks.register();
	}

	/** File > Open Tasks: the task list's tab. */
	public WorkspaceTab openTasks() {
		WorkspaceTab tab = getDocumentTabs().openTab(new TasksTab(), null);
		if (tab != null)
			tab.getItem().setToolTipText("Tasks");
		return tab;
	}

	/** Opens a new task of this type in the task list, on the database or collection selected. */
	public void openTask(t3.tasks.model.TaskType type) {
		if (type == TaskType.MIGRATION_FROM_SQL || type == TaskType.MIGRATION_TO_SQL) {
			t3.utils.sqlexport.ui.SqlMigrationDialog dialog = new t3.utils.sqlexport.ui.SqlMigrationDialog(AppWindow.getShell(), type,
					getConnectionTree().getOpenConnections(), getSelectedConnection(), selectedDatabase());
			if (dialog.open() == t3.utils.sqlexport.ui.SqlMigrationDialog.OK) {
				t3.utils.tasks.TaskList.getInstance().run(t3.utils.tasks.TaskList.getInstance().create(type,
						(type == TaskType.MIGRATION_FROM_SQL ? "Migration from SQL into " : "Migration to SQL of ") + dialog.getSettings().get("database"), dialog.getSettings()));
				openTasks();
			}
			return;
		}
		Target target = target();
		java.util.Map<String, Object> settings = new java.util.HashMap<>();
		String name = type.name();
		if (target != null) {
			settings.put("connection", target.connection().getId());
			settings.put("database", target.database());
			settings.put("collection", target.name());
			name += " " + target.database() + (target.name() == null ? "" : "." + target.name());
		}
		t3.utils.tasks.TaskList.getInstance().create(type, name, settings);
		openTasks();
	}

	/** Shows or closes the visual query builder of the selected collection tab. */
	public void toggleVisualQueryBuilder() {
		for (org.eclipse.swt.widgets.Control c = docsPanelOf(getDocumentTabs().getSelectedTab()); c != null; c = c.getParent()) {
			if (c instanceof CollectionView) {
				((CollectionView) c).toggleVisualQueryBuilder();
				return;
			}
		}
		MessageDialog.openInformation(AppWindow.getShell(), "Visual Query Builder", "Open a collection tab first.");
	}

	private t3.eldanex.gui.chatGPT.context.GlobalAiHelpComposite aiHelper;

	/** Collection > Show AI Helper: the AI Helper docked at the right of the tabs; chosen again, it closes. */
	public void toggleAiHelper() {
		org.eclipse.swt.custom.SashForm sash = (org.eclipse.swt.custom.SashForm) getApp().getTabArea().getParent();
		if (aiHelper != null && !aiHelper.isDisposed()) {
			aiHelper.dispose();
			sash.layout();
			return;
		}
		int[] weights = sash.getWeights();
		aiHelper = t3.eldanex.gui.chatGPT.context.GlobalAiHelpComposite.createOrRestore(sash, getApp());
		sash.setWeights(weights[0], weights[1], Math.max(1, weights[1] / 2));
		sash.layout();
	}

	/**
	 * File > Save file (as): an editor's text to its file (asking for one when it has none, or with
	 * Save as); for another tab, the documents of the page it shows, written in the background.
	 */
	public void saveFile(boolean saveAs) {
		TabContent content = contentOf(getDocumentTabs().getSelectedTab());
		if (content instanceof t3.eldanex.gui.editors.QueryFileTab && !(content instanceof CollectionView)) {
			if (saveAs)
				((t3.eldanex.gui.editors.QueryFileTab) content).saveQueryAs();
			else
				((t3.eldanex.gui.editors.QueryFileTab) content).saveQuery();
			return;
		}
		t3.utils.docsview.DocsPanel docs = docsPanelOf(getDocumentTabs().getSelectedTab());
		if (docs == null)
			return;
		org.eclipse.swt.widgets.FileDialog dialog = new org.eclipse.swt.widgets.FileDialog(AppWindow.getShell(), SWT.SAVE);
		dialog.setText(saveAs ? "Save file as" : "Save file");
		dialog.setFilterExtensions(new String[] { "*.json", "*.*" });
		dialog.setOverwrite(true);
		String file = dialog.open();
		if (file != null)
			new QueryTask((AppWindow) this, new t3.utils.tasks.data.output.JsonFileWriter(java.nio.file.Paths.get(file)),
				new ArrayList<>(docs.getDocuments())).start();
	}

	public void showHistoryManager() {
		new t3.data.history.HistoryManagerDialog(AppWindow.getShell(), this::openHistoryEntry).open();
	}
}
