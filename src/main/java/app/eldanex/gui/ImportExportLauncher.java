package app.eldanex.gui;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.bson.Document;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Shell;
import org.pmw.tinylog.Logger;

import com.mongodb.client.MongoDatabase;

import app.utils.connman.ConnectionInfo;
import app.utils.connman.ConnectionManager;
import app.utils.connman.ServerRegistry;
import t3.core.ConnectionRegistry;
import t3.tasks.model.TaskType;
import t3.utils.context.DatabaseContext;
import t3.utils.docsview.ExportListener;
import t3.utils.export.ExportContext;
import t3.utils.export.ExportOptions;
import t3.utils.export.ExportSettings;
import t3.utils.export.InsertMode;
import t3.utils.export.model.ExportInfo;
import t3.utils.export.sources.CollectionSource;
import t3.utils.export.ui.ExportDialog;
import t3.utils.export.ui.items.CollectionExportItem;
import t3.utils.importexport.ImportSources;
import t3.utils.sqlexport.ui.SqlMigrationDialog;
import t3.utils.tasks.Task;
import t3.utils.tasks.TaskList;

/**
 * Collection > Export / Import and Database > Export / Import Collections: opens the export dialog
 * on a database's collections, and runs the import chosen in the import dialog through the driver,
 * refreshing the connection tree afterwards; each import is a task of the task list.
 */
class ImportExportLauncher {
	private final AppWindow app;

	ImportExportLauncher(AppWindow app) {
		this.app = app;
	}

	/** Exports one collection (with a query offered) or the chosen collections of the database (all when none is chosen). */
	void export(Shell shell, ConnectionManager connection, String database, Collection<String> chosen, boolean oneCollection) {
		ExportRequest request = new ExportRequest(app, oneCollection ? "Export " + database + "." + chosen.iterator().next()
				: "Export Collections of " + database, new ExportOptions(), oneCollection);
		List<CollectionExportItem> items = new ArrayList<>();
		BusyIndicator.showWhile(shell.getDisplay(), () -> {
			MongoDatabase db = connection.getDatabase(database);
			for (Document info : db.listCollections()) {
				String name = info.getString("name");
				if (name.startsWith("system.") || (oneCollection && !chosen.contains(name)))
					continue;
				CollectionExportItem item = CollectionExportItem.of(new ExportInfo(new CollectionSource(connection, database, name), request.getOptions()),
						"view".equals(info.getString("type")));
				item.setSelected(chosen.isEmpty() || chosen.contains(name));
				items.add(item);
			}
		});
		if (items.isEmpty()) {
			MessageDialog.openInformation(shell, request.getName(), "The database " + database + " holds no collections.");
			return;
		}
		ExportContext context = new ExportContext(new ExportSettings(Paths.get(System.getProperty("user.home"))));
		new ExportDialog(shell, request.getName(), items, context, request.getOptions(), request.isEnabled(), new ExportListener() {
			@Override
			public void onFinish() {
				Logger.info("{} finished", request.getName());
			}
		}).open();
	}

	/** Asks for an import into the database (and the collection, if one is chosen), runs it and refreshes the tree. */
	void importInto(Shell shell, ConnectionManager connection, String database, String collection) {
		ImportDialog dialog = new ImportDialog(shell, database, collection);
		if (dialog.open() != ImportDialog.OK)
			return;
		Map<String, Object> settings = new HashMap<>();
		if (dialog.chosenType == TaskType.SQL_IMPORT) {
			// SQL tables are read by the migration from SQL, with no operations: each table a collection, one document a row.
			SqlMigrationDialog sql = new SqlMigrationDialog(shell, TaskType.SQL_IMPORT, List.of(connection), connection, database);
			if (sql.open() != SqlMigrationDialog.OK)
				return;
			settings = sql.getSettings();
		} else {
			settings.put("connection", connection.getId());
			settings.put("database", database);
			settings.put("path", dialog.chosenPath.isEmpty() ? null : dialog.chosenPath);
			settings.put("target", dialog.chosenTarget);
			settings.put("mode", dialog.chosenMode.name());
		}
		if (dialog.chosenSource != null) {
			settings.put("sourceConnection", dialog.chosenSource.connection().getId());
			settings.put("sourceDatabase", dialog.chosenSource.database());
			settings.put("sourceCollection", dialog.chosenSource.collection());
		}
		// The import shows in the task list, from where it can run again or be saved.
		Task task = TaskList.getInstance().create(dialog.chosenType, "Import into " + database, settings);
		BusyIndicator.showWhile(shell.getDisplay(), task::run);
		app.getConnectionTree().refreshDatabase(new DatabaseContext(connection, database));
		if (task.getStatus() == Task.Status.FAILED)
			MessageDialog.openError(shell, "Import", "The import failed: " + task.getMessage());
		else
			MessageDialog.openInformation(shell, "Import", task.getMessage());
	}

	/** The run of an import task, from the settings {@link #importInto} gives it; its connections must be open. */
	static Callable<String> importRun(TaskType type, Map<String, Object> settings) {
		return () -> {
			String database = (String) settings.get("database");
			String path = (String) settings.get("path");
			ImportDialog.SourceCollection source = settings.get("sourceConnection") == null ? null
					: new ImportDialog.SourceCollection(openConnection((String) settings.get("sourceConnection")),
							(String) settings.get("sourceDatabase"), (String) settings.get("sourceCollection"));
			long count = runImport(type, path == null ? null : Paths.get(path), source, openConnection((String) settings.get("connection")).getDatabase(database),
					(String) settings.get("target"), InsertMode.valueOf((String) settings.get("mode")));
			return "Imported " + count + " documents into " + database + ".";
		};
	}

	/** The open connection of this saved connection. */
	static ConnectionManager openConnection(String id) {
		for (ConnectionManager manager : ConnectionRegistry.getInstance().getManagers())
			if (manager.getId().equals(id))
				return manager;
		ConnectionInfo info = ServerRegistry.getInstance().findById(id);
		throw new IllegalStateException("Connect to " + (info == null ? "the connection" : info.getName()) + " first");
	}

	/**
	 * Runs one import of the types {@link ImportTypeSwitchMaps} names for files and collections; an
	 * empty target name takes the file's (or source collection's) name, and for a BSON folder or
	 * archive the names of its collections.
	 */
	static long runImport(TaskType type, Path path, ImportDialog.SourceCollection source, MongoDatabase database, String target,
			InsertMode mode) throws IOException {
		boolean named = target != null && !target.isBlank();
		switch (ImportTypeSwitchMaps.taskTypeOrdinals[type.ordinal()]) {
		case 1:
			return ImportSources.importJson(path, database.getCollection(named ? target : baseName(path, database)), mode);
		case 2:
			return ImportSources.importCsv(path, database.getCollection(named ? target : baseName(path, database)), mode);
		case 3:
			return ImportSources.importCollection(source.connection().getDatabase(source.database()).getCollection(source.collection()),
					database.getCollection(named ? target : source.collection()), mode);
		case 7:
			return ImportSources.importArchive(path, database, target, mode);
		case 8:
			if (Files.isRegularFile(path))
				return ImportSources.importBson(path, database, named ? target : baseName(path, database), mode);
			return ImportSources.importBsonFolder(path, database, mode);
		default:
			throw new IllegalArgumentException(type + " is not an import of a file or a collection");
		}
	}

	/** The file's name without extension, and without the database's name the export put before it. */
	private static String baseName(Path path, MongoDatabase database) {
		String name = path.getFileName().toString();
		int dot = name.lastIndexOf('.');
		name = dot > 0 ? name.substring(0, dot) : name;
		return name.startsWith(database.getName() + ".") ? name.substring(database.getName().length() + 1) : name;
	}
}
