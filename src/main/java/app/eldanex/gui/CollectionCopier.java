/*
 * Copies one or more MongoDB collections into a target collection context and queues the work as
 * background jobs. prepareCopies shows a dialog for each source collection, or only for the first
 * ones if the user picks "apply to all", and builds one option set per source. copyCollections
 * then splits those sets with isMergeable. If no set qualifies, each becomes a plain copy task.
 * Otherwise the other sets are queued first as memory-only export jobs, and the qualifying ones
 * become import tasks that receive the list of those exports. Every job gets a child task whose
 * done and error callbacks advance its progress and refresh the target database in the connection
 * tree.
 */
package app.eldanex.gui;

import com.mongodb.client.MongoDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

import t3.eldanex.gui.helpers.MongoHelper;
import t3.app.AppContext;
import t3.utils.ErrorMessages;
import app.utils.connman.ConnectionManager;
import app.utils.connman.ServerRegistry;
import t3.utils.context.CollectionContext;
import t3.utils.context.DatabaseContext;
import t3.utils.docsview.DocumentTask;
import t3.utils.export.CopyCollectionDialog;
import t3.utils.export.CopyDialogMode;
import t3.utils.export.InsertMode;
import t3.utils.export.TargetMode;
import t3.utils.tasks.Task;
import t3.utils.tasks.TaskManager;
import t3.utils.tasks.TaskOption;
import t3.utils.tasks.queue.TaskQueue;
import t3.utils.importexport.ImportExportService;
import t3.utils.transfer.collection.tasks.ExportTask;
import t3.utils.ui.ControlUtils;

public class CollectionCopier {
	private final Shell shell;
	private final TaskManager taskManager;
	private final TaskQueue jobQueue;
	private final ConnectionTreeController treeView;
	private final ImportExportService copyEngine;
	private final AppContext mongoContext;
	
	public CollectionCopier(TaskManager taskManager, ConnectionTreeController treeView, AppContext mongoContext, Shell shell, TaskQueue jobQueue) {
		this.shell = shell;
		this.taskManager = taskManager;
		this.jobQueue = jobQueue;
		this.treeView = treeView;
		this.mongoContext = mongoContext;
		
		// The service gets the task manager, the ServerRegistry singleton and a supplier that
		// returns this copier's shell.
		this.copyEngine = new ImportExportService(this.taskManager, ServerRegistry.getInstance(), () -> this.shell);
	}
	
	/**
	 * Returns false and queues nothing when the list is null or empty, the target is null, or the
	 * user cancels a dialog (prepareCopies then gives null). Returns true once every job is
	 * enqueued.
	 */
	public boolean copyCollections(List<CollectionContext> srcColls, CollectionContext targetContext) {
		if (srcColls == null || srcColls.isEmpty() || targetContext == null) {
			return false;
		}
		List<CollectionCopyOptions> copies = prepareCopies(srcColls, targetContext); 
		if (copies == null || copies.isEmpty()) {
			return false;
		}
		
		// groupingBy creates only the keys that have members, so a missing true or false group is
		// read through getOrDefault below.
		Map<Boolean, List<CollectionCopyOptions>> groups = copies.stream().collect(Collectors.groupingBy(obj -> isMergeable(obj)));
		boolean hasMergeCopies = !groups.getOrDefault(true, new ArrayList<>()).isEmpty();
		// With no mergeable copies, each option set becomes its own copy task, attached to both
		// the child wrapper and the parent job.
		if (!hasMergeCopies) {
			copies.forEach(item -> {
				Task job = createCopyJob(item, false);
				Task jobcb = wrapJobWithCallbacks(job, item);
				DocumentTask task = copyEngine.createCopyTask(jobcb, item);
				jobcb.attach(task);
				job.attach(task);
				jobQueue.enqueue(job);
			});
		} else {
			// The export loop must finish before the import loop, because every import task is
			// handed the complete exportTasks list.
			List<ExportTask> exportTasks = new ArrayList<>();

			for (CollectionCopyOptions item : groups.getOrDefault(false, new ArrayList<>())) {
				Task job = createCopyJob(item, true);
				Task jobcb = wrapJobWithCallbacks(job, item);
				ExportTask task = copyEngine.createExportTask(jobcb, item);
				jobcb.attach(task.getDocumentTask());
				job.attach(task.getDocumentTask());
				jobQueue.enqueue(job);
				exportTasks.add(task);
			}
			for (CollectionCopyOptions item : groups.getOrDefault(true, new ArrayList<>())) {
				Task job = createCopyJob(item, false);
				Task jobcb = wrapJobWithCallbacks(job, item);
				DocumentTask task = copyEngine.createImportTask(jobcb, item, exportTasks);
				jobcb.attach(task);
				job.attach(task);
				jobQueue.enqueue(job);
			}
		}
		
		return true;
	}
	

	/**
	 * The two description lines show source and target database with their connection names.
	 * memOnly is set only for the export half of a mixed batch.
	 */
	private Task createCopyJob(CollectionCopyOptions item, boolean memOnly) {
		Task job = taskManager.newTask()
		.title("Copy Collection - ")
		.options(TaskOption.PROGRESS_IN_TITLE, TaskOption.NO_DONE_MESSAGE_IN_DESCRIPTION, TaskOption.NO_PROGRESS_MESSAGE_IN_DESCRIPTION)
		.descriptions(new StyledString("Source DB: ").append(item.getSourceDatabase().getStyledName()).append(" @ ").append(item.getSourceConnection().getConnectionInfo().getName()),
			new StyledString("Target DB: ").append(item.getTargetDatabase().getStyledName()).append(" @ ").append(item.getTargetConnection().getConnectionInfo().getName()))
		.build();
		if (memOnly) {
			job.setMemoryOnly();
		}
		return job;
	}
	
	
	private Task wrapJobWithCallbacks(Task job, CollectionCopyOptions item) {
		// The array lets the lambdas change the count: slot 0 is completed and slot 1 is the
		// total, fixed at 1. The first done or error call reaches 1 >= 1 and marks the parent job
		// done.
		int[] counter = new int[] {0, 1};
		job.setProgress(counter[0], counter[1]);
		
		Function<String, Void> done = msg -> {
			// The counter update, job state change and tree refresh are queued through
			// ControlUtils.asyncExec rather than run inline. The refresh happens on every call,
			// done or not.
			ControlUtils.asyncExec(() -> {
				counter[0]++;
				if (counter[0] >= counter[1]) {
					job.markDone();
				} else {
					job.setProgress(counter[0], counter[1]);
				}
				
				treeView.refreshDatabase(item.getTargetDatabase());
			});
			return null;
		};
		
		Consumer<Throwable> error = ex -> {
			// An error takes the same completion path. The formatted message is passed but unused
			// by done, so a failed copy still finishes its job and refreshes the tree.
			done.apply(ErrorMessages.format("", ex));
		};
		
		// The child is labelled "source → targetName" and shows its progress at the end of that
		// label.
		return taskManager.newTask()
			.parent(job)
			.onDone(done)
			.onError(error)
			.label(item.getSourceCollection().getStyledName().append(" \u2192 ").append(item.targetName))
			.options(TaskOption.ADD_PROGRESS_AT_END)
			.build();
	}
	
	/**
	 * Returns null as soon as any dialog is cancelled, which discards choices already made for
	 * earlier sources.
	 */
	private List<CollectionCopyOptions> prepareCopies(List<CollectionContext> srcColls, CollectionContext targetContext) {
		DatabaseContext targetDBCont = targetContext.getDatabaseContext();
		ConnectionManager targetDBManager = targetContext.getConnectionManager();
		
		// The target's collection names are listed once, before the loop, and all generated target
		// names are checked against this list.
		List<String> existingCollNames = targetDBManager.listCollectionNames(targetDBCont.getName(), true);
		// lastChoices is one mutable holder reused on every pass. What goes into the result is
		// lastChoices.copy(), never the holder itself.
		CollectionCopyOptions lastChoices = new CollectionCopyOptions(this);
		List<CollectionCopyOptions> result = new ArrayList<>();
		for (CollectionContext srcColl : srcColls) {
			DatabaseContext srcDBCont = srcColl.getDatabaseContext();
			ConnectionManager srcDBManager = srcDBCont.getConnectionManager();
			// Once the user has ticked apply to all, later sources skip the dialog and take the
			// else branch.
			if (lastChoices.applyToAll == false) {
				String ogDestColl = targetContext.getName();
				
				String newName = uniqueTargetName(existingCollNames, srcColl);
				CopyDialogMode def = chooseDialogMode(srcColls, targetContext, targetDBManager, srcColl);

				// True only if the target collection exists and targetCollectionExists finds
				// srcColl's collection in srcColl's own database. A failed lookup falls back to
				// false.
				boolean destExists = MongoHelper.tryGet(() -> MongoHelper.collectionExists(targetDBManager, targetDBCont.getName(), targetContext.getName()), false)
							&& targetCollectionExists(srcColl);
				// The first flag is set when several sources are selected, the second when exactly
				// one is.
				CopyCollectionDialog dialog = new CopyCollectionDialog(shell, newName, srcColls.size() > 1, srcColls.size() == 1, destExists, def);
				dialog.setApplyToAllText("Apply to all remaining collections");
				dialog.setSourceAndTarget(srcDBManager, srcDBCont.getName(), srcColl.getName(), targetDBManager, targetDBCont.getName(), targetContext.getName());

				if (dialog.open() != Window.OK) {
					return null;
				}

				lastChoices.setApplyToAll(dialog.isApplyToAll());
				lastChoices.setTargetMode(dialog.getTargetMode());
				lastChoices.setInsertMode(dialog.getInsertMode());
				lastChoices.setTargetName(dialog.getTargetName());
				lastChoices.setCopyIndexes(dialog.isCopyIndexes());
				lastChoices.setCopyOptions(dialog.isCopyOptions());

				lastChoices.setSourceCollection(srcColl);
				lastChoices.setSourceDatabase(srcDBCont);
				lastChoices.setSourceConnection(srcDBManager);
				lastChoices.setTargetDatabase(targetDBCont);
				lastChoices.setTargetConnection(targetDBManager);
				// The mode overrides dialog values. APPEND writes into the original target
				// collection. CREATE_NEW_TARGET forces INSERT_WITH_NEW_ID_ON_CLASH. REPLACE_TARGET
				// forces OVERWRITE_EXISTING and the target's own name.
				if (lastChoices.getTargetMode() == TargetMode.APPEND) {
					lastChoices.setTargetName(ogDestColl);
				} else if (lastChoices.getTargetMode() == TargetMode.CREATE_NEW_TARGET) {
					lastChoices.setInsertMode(InsertMode.INSERT_WITH_NEW_ID_ON_CLASH);
				} else if (lastChoices.getTargetMode() == TargetMode.REPLACE_TARGET) {
					lastChoices.setInsertMode(InsertMode.OVERWRITE_EXISTING);
					lastChoices.setTargetName(targetContext.getName());
				}
				result.add(lastChoices.copy());
			} else {
				// Only the source collection changes; source database and connection stay as set
				// in the last dialog. Under CREATE_NEW_TARGET the name is recomputed, e.g. an
				// existing "orders" yields "Copy_of_orders".
				CollectionCopyOptions collCopyOpts = lastChoices.copy();
				collCopyOpts.setSourceCollection(srcColl);
				if (lastChoices.getTargetMode() == TargetMode.CREATE_NEW_TARGET) {
					collCopyOpts.setTargetName(uniqueTargetName(existingCollNames, srcColl));
				}
				result.add(collCopyOpts);
			}
		}
		return result;
	}
	
	private CopyDialogMode chooseDialogMode(List<CollectionContext> srcColls, CollectionContext targetContext, ConnectionManager targetDBManager,
			CollectionContext srcColl) {
		// One source defaults to DEFAULT and several to COPY_INTO_SELF. Source and target being
		// the same database, collection and connection also forces COPY_INTO_SELF.
		CopyDialogMode def = srcColls.size() == 1 ? CopyDialogMode.DEFAULT
				: CopyDialogMode.COPY_INTO_SELF;
		
		if (srcColl.getDatabaseName().equals(targetContext.getDatabaseName())
				&& srcColl.getName().equals(targetContext.getName())
				&& targetDBManager.isSameConnection(srcColl.getConnectionManager())) {
			def =  CopyDialogMode.COPY_INTO_SELF;
		}
		return def;
	}
	

	/**
	 * Example with existing {"a", "Copy_of_a"}: "a" is taken, so i=0 tries "Copy_of_a" (also
	 * taken) and i=1 returns "Copy(1)_of_a". A free source name is returned unchanged.
	 */
	private String uniqueTargetName(List<String> existingCollNames, CollectionContext srcColl) {
		String newName = "";
		if (!existingCollNames.contains(srcColl.getName())) {
			newName = srcColl.getName();
		} else {
			for (int i = 0; i < Integer.MAX_VALUE; i++) {
				if (i == 0) {
					newName = "Copy_of_" + srcColl.getName();
				} else {
					newName = String.format("Copy(%d)_of_%s", i, srcColl.getName());
				}
				if (!existingCollNames.contains(newName)) {
					break;
				}
			}
		}
		return newName;
	}
	
	private boolean isMergeable(CollectionCopyOptions item) {
		// A set counts as mergeable when isDirectCopy holds for its endpoints, target name and
		// filter, and its mode is not REPLACE_TARGET.
		return ImportExportService.isDirectCopy(item.getSourceConnection(), item.getSourceDatabase().getName(), item.getSourceCollection().getName(),
				item.getTargetConnection(), item.getTargetDatabase().getName(), 
				item.getTargetName(), item.getFilter())
				&& item.getTargetMode() != TargetMode.REPLACE_TARGET;
	}
	
    private boolean targetCollectionExists(CollectionContext collContext) {
		MongoDatabase db = collContext.getConnectionManager().getDatabase(collContext.getDatabaseName());
		String name = collContext.getName();
		// Lookup failures fall back to an empty Optional, so they read as "does not exist".
		return MongoHelper.tryGet(
				() -> MongoHelper.findCollection(db, name) , Optional.empty()).isPresent();
	}
}
