package t3.utils.importexport;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import org.bson.Document;
import org.bson.conversions.Bson;
import org.bson.types.ObjectId;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

import com.mongodb.client.FindIterable;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoDatabase;
import com.mongodb.client.model.Filters;
import com.mongodb.client.model.ReplaceOptions;

import app.eldanex.gui.CollectionCopyOptions;
import app.utils.connman.ConnectionManager;
import app.utils.connman.ServerRegistry;
import t3.eldanex.gui.helpers.MongoHelper;
import t3.utils.ErrorMessages;
import t3.utils.docsview.DocumentTask;
import t3.utils.export.InsertMode;
import t3.utils.export.TargetMode;
import t3.utils.tasks.Task;
import t3.utils.tasks.TaskManager;
import t3.utils.transfer.collection.tasks.ExportTask;

/**
 * Makes the document work of collection copies, run through the driver: the documents of the
 * source go into the target by the insert mode, a replaced target is dropped first, and indexes and
 * collection options follow when chosen. A failed copy is shown to the user.
 */
public class ImportExportService {
	private final Supplier<Shell> shell;

	public ImportExportService(TaskManager taskManager, ServerRegistry registry, Supplier<Shell> shell) {
		this.shell = shell;
	}

	/** A copy that runs on its own. */
	public DocumentTask createCopyTask(Task task, CollectionCopyOptions item) {
		return new DocumentTask(task, () -> copyShowingErrors(item));
	}

	/** A copy that the imports of the same paste wait for. */
	public ExportTask createExportTask(Task task, CollectionCopyOptions item) {
		return new ExportTask(task, () -> copyShowingErrors(item));
	}

	/** A direct copy that runs once every export of the same paste has ended. */
	public DocumentTask createImportTask(Task task, CollectionCopyOptions item, List<ExportTask> exports) {
		return new DocumentTask(task, () -> {
			for (ExportTask export : exports)
				export.await();
			return copyShowingErrors(item);
		});
	}

	/** Whether a whole collection is copied to another collection of the same server. */
	public static boolean isDirectCopy(ConnectionManager sourceConnection, String sourceDatabase, String sourceCollection,
			ConnectionManager targetConnection, String targetDatabase, String targetCollection, Bson filter) {
		return filter == null && sourceConnection.isSameConnection(targetConnection)
				&& !(sourceDatabase.equals(targetDatabase) && sourceCollection.equals(targetCollection));
	}

	private String copyShowingErrors(CollectionCopyOptions item) {
		try {
			return copy(item);
		} catch (RuntimeException e) {
			String message = ErrorMessages.format("Could not copy " + item.getSourceCollection().getName(), e);
			Display.getDefault().asyncExec(() -> MessageDialog.openError(shell.get(), "Copy Collection", message));
			throw e;
		}
	}

	/** Copies one collection as chosen and says what was copied. */
	public static String copy(CollectionCopyOptions item) {
		MongoDatabase sourceDb = item.getSourceConnection().getDatabase(item.getSourceDatabase().getName());
		String sourceName = item.getSourceCollection().getName();
		MongoDatabase targetDb = item.getTargetConnection().getDatabase(item.getTargetDatabase().getName());
		String targetName = item.getTargetName();
		boolean self = item.getSourceConnection().isSameConnection(item.getTargetConnection())
				&& sourceDb.getName().equals(targetDb.getName()) && sourceName.equals(targetName);
		MongoCollection<Document> target = targetDb.getCollection(targetName);
		if (item.getTargetMode() == TargetMode.REPLACE_TARGET && !self)
			target.drop();

		Optional<Document> info = MongoHelper.findCollection(sourceDb, sourceName);
		boolean view = info.map(i -> "view".equals(i.getString("type"))).orElse(false);
		Document options = info.map(i -> i.get("options", Document.class)).orElse(new Document());
		if (item.isCopyOptions() && !options.isEmpty() && MongoHelper.findCollection(targetDb, targetName).isEmpty()) {
			Document create = new Document("create", targetName);
			create.putAll(options);
			targetDb.runCommand(create);
			// A view's options are its definition: the view is made again, not filled.
			if (view)
				return "view " + targetName + " created";
		}

		FindIterable<Document> found = sourceDb.getCollection(sourceName).find(item.getFilter() == null ? new Document() : item.getFilter());
		// Into itself, the source is read whole before the first insert.
		Iterable<Document> documents = self ? found.into(new ArrayList<>()) : found;
		long count = 0;
		for (Document document : documents) {
			insert(target, document, item.getInsertMode());
			count++;
		}
		String result = count + " documents";
		if (item.isCopyIndexes() && !view) {
			int indexes = 0;
			for (Document index : sourceDb.getCollection(sourceName).listIndexes()) {
				if ("_id_".equals(index.getString("name")))
					continue;
				index.remove("v");
				index.remove("ns");
				targetDb.runCommand(new Document("createIndexes", targetName).append("indexes", List.of(index)));
				indexes++;
			}
			result += ", " + indexes + " indexes";
		}
		return result + " copied to " + item.getTargetDatabase().getName() + "." + targetName;
	}

	/**
	 * Inserts one document; when the target holds its _id, OVERWRITE_EXISTING replaces that document
	 * and INSERT_WITH_NEW_ID_ON_CLASH inserts it with a new ObjectId.
	 */
	static void insert(MongoCollection<Document> target, Document document, InsertMode mode) {
		Object id = document.get("_id");
		if (id != null && mode == InsertMode.OVERWRITE_EXISTING) {
			target.replaceOne(Filters.eq("_id", id), document, new ReplaceOptions().upsert(true));
			return;
		}
		if (id != null && target.find(Filters.eq("_id", id)).first() != null)
			document.put("_id", new ObjectId());
		target.insertOne(document);
	}
}
