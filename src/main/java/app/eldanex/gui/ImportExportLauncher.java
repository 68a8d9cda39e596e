package app.eldanex.gui;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bson.Document;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Shell;
import org.pmw.tinylog.Logger;

import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoDatabase;

import app.utils.connman.ConnectionManager;
import t3.tasks.model.TaskType;
import t3.utils.ErrorMessages;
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

/**
 * Collection > Export / Import and Database > Export / Import Collections: opens the export dialog
 * on a database's collections, and runs the import chosen in the import dialog through the driver,
 * refreshing the connection tree afterwards.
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
				boolean view = "view".equals(info.getString("type"));
				MongoCollection<Document> collection = db.getCollection(name);
				long count = view ? collection.countDocuments() : collection.estimatedDocumentCount();
				CollectionExportItem item = new CollectionExportItem(
						new ExportInfo(new CollectionSource(connection, database, name), request.getOptions()), view ? "View" : "Collection", (int) count);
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
		long[] count = { 0 };
		Exception[] error = new Exception[1];
		BusyIndicator.showWhile(shell.getDisplay(), () -> {
			try {
				count[0] = runImport(dialog.chosenType, dialog.chosenPath.isEmpty() ? null : Paths.get(dialog.chosenPath), dialog.chosenSource,
						connection.getDatabase(database), dialog.chosenTarget, dialog.chosenMode);
			} catch (Exception e) {
				error[0] = e;
			}
		});
		app.getConnectionTree().refreshDatabase(new DatabaseContext(connection, database));
		if (error[0] != null) {
			Logger.error(error[0], "Import failed");
			MessageDialog.openError(shell, "Import", ErrorMessages.format("The import failed", error[0]));
		} else {
			MessageDialog.openInformation(shell, "Import", "Imported " + count[0] + " documents into " + database + ".");
		}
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
