/*
 * Tests export and import against an in-process MongoServer. Each export format is written with
 * ExportManager and read back with ImportExportLauncher.runImport. The two SWT dialogs are driven
 * by finding their controls in the widget tree. The export dialog's checks are queued with
 * display.asyncExec before the blocking call opens it, so they run inside its event loop, store
 * results in a shared array and close it so the call returns. The controls helpers list a control
 * and all its descendants depth-first, and the checks filter that list by type and label.
 */
package app.eldanex.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bson.Document;
import org.bson.types.Decimal128;
import org.bson.types.ObjectId;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

import com.mongodb.client.MongoDatabase;

import app.utils.connman.ConnectionManager;
import de.bwaldvogel.mongo.MongoServer;
import standin.MongoStandIn;
import t3.core.ConnectionRegistry;
import t3.tasks.model.TaskType;
import t3.utils.export.ExportContext;
import t3.utils.export.ExportFormat;
import t3.utils.export.ExportManager;
import t3.utils.export.ExportOptions;
import t3.utils.export.ExportSettings;
import t3.utils.export.InsertMode;
import t3.utils.export.JsonVariant;
import t3.utils.export.model.ExportInfo;
import t3.utils.export.sources.CollectionSource;
import t3.utils.export.targets.FileTarget;
import t3.utils.export.ui.ExportDialog;

class ImportExportLauncherTest {

	/** Each export format, written by ExportManager and imported by the import types, gives back the same documents. */
	@Test
	void exportedFilesImportBackToTheSameDocuments() throws Exception {
		// Port 0 is passed, and the port actually bound is read back from the local address.
		MongoServer server = MongoStandIn.start(0);
		ConnectionManager manager = new ConnectionManager(ConnectionTreeControllerTest.entry("Export", server.getLocalAddress().getPort()));
		try {
			manager.connect();
			MongoDatabase shop = manager.getDatabase("shop");
			// The first document mixes int, long, double, date, array, nested document and
			// Decimal128 values, and the second holds a string with a quote and a comma, so every
			// format must keep both types and escaping.
			List<Document> documents = List.of(
					new Document("_id", new ObjectId()).append("n", 1).append("big", 5L).append("price", 2.5).append("when", new Date(1700000000000L))
							.append("tags", List.of("a", "b")).append("address", new Document("city", "Oslo")).append("d", Decimal128.parse("1.10")),
					new Document("_id", 2).append("name", "quote \" and, comma"));
			shop.getCollection("orders").insertMany(documents);
			Path folder = Files.createTempDirectory("export");
			// Each row holds the format, the JSON variant, options.checked, the import task type
			// and the file path under the temp folder; only the mongo shell JSON row sets checked
			// to true.
			Object[][] cases = { { ExportFormat.JSON, JsonVariant.JSON_MONGOEXPORT, false, TaskType.JSON_IMPORT, "orders.json" },
					{ ExportFormat.JSON, JsonVariant.JSON_MONGO_SHELL, true, TaskType.JSON_IMPORT, "shell.json" },
					{ ExportFormat.BSON_FOLDER, JsonVariant.JSON_MONGOEXPORT, false, TaskType.BSON_FOLDER_IMPORT, "dump/orders.bson" },
					{ ExportFormat.BSON_ARCHIVE, JsonVariant.JSON_MONGOEXPORT, false, TaskType.BSON_ARCHIVE_IMPORT, "shop.archive" } };
			int i = 0;
			for (Object[] c : cases) {
				// A fresh context per case keeps one format's settings from carrying into the
				// next.
				ExportContext context = new ExportContext(new ExportSettings(folder));
				context.setFormat((ExportFormat) c[0]);
				context.settings.setVariant((JsonVariant) c[1]);
				ExportOptions options = new ExportOptions();
				options.checked = (Boolean) c[2];
				ExportInfo info = new ExportInfo(new CollectionSource(manager, "shop", "orders"), options);
				Path file = folder.resolve((String) c[4]);
				info.setTarget(new FileTarget(file));
				// export returns the number of documents written, 2 here.
				assertEquals(2, new ExportManager(context).export(List.of(info)));
				String target = "back" + i++;
				// A BSON folder export is imported from the file's parent, dump, rather than from
				// orders.bson itself.
				Path source = c[0] == ExportFormat.BSON_FOLDER ? file.getParent() : file;
				// JSON cases import into shop under new collections back0 and back1. The BSON
				// cases import into new databases back2 and back3, pass an empty collection name
				// and keep the collection name orders.
				MongoDatabase into = manager.getDatabase(c[0] == ExportFormat.JSON ? "shop" : target);
				assertEquals(2, ImportExportLauncher.runImport((TaskType) c[3], source, null, into, c[0] == ExportFormat.JSON ? target : "",
						InsertMode.OVERWRITE_EXISTING));
				String collection = c[0] == ExportFormat.JSON ? target : "orders";
				// List equality on Documents checks order, keys and value types, so a long read
				// back as int or a lost Decimal128 fails; the message names the format and
				// variant.
				assertEquals(documents, into.getCollection(collection).find().into(new ArrayList<>()), c[0] + " " + c[1]);
			}
			// A second import of the same file overwrites the documents, or inserts them with new ids.
			Path json = folder.resolve("orders.json");
			// back0 already holds both documents from the first case, so OVERWRITE_EXISTING
			// replaces them and the count stays 2.
			assertEquals(2, ImportExportLauncher.runImport(TaskType.JSON_IMPORT, json, null, shop, "back0", InsertMode.OVERWRITE_EXISTING));
			assertEquals(2, shop.getCollection("back0").countDocuments());
			// INSERT_WITH_NEW_ID_ON_CLASH adds both documents again under new ids, which gives 4,
			// two of them with the quoted name.
			ImportExportLauncher.runImport(TaskType.JSON_IMPORT, json, null, shop, "back0", InsertMode.INSERT_WITH_NEW_ID_ON_CLASH);
			assertEquals(4, shop.getCollection("back0").countDocuments());
			assertTrue(shop.getCollection("back0").find(new Document("name", "quote \" and, comma")).into(new ArrayList<>()).size() == 2);
		} finally {
			manager.close();
			server.shutdownNow();
		}
	}

	/**
	 * Adds each control before its children, so the list is pre-order and reflects the widget tree
	 * at the moment of the call.
	 */
	static void controls(Control control, List<Control> found) {
		found.add(control);
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
				controls(child, found);
	}

	static List<Control> controls(Composite parent) {
		List<Control> found = new ArrayList<>();
		controls(parent, found);
		return found;
	}

	/** Collection > Export: a query's file is named as one; a file whose path was emptied is refused, a typed one kept. */
	@Test
	void exportDialogNamesAQueryAndRefusesAnEmptyFilePath() {
		MongoServer server = MongoStandIn.start(0);
		ConnectionManager manager = new ConnectionManager(ConnectionTreeControllerTest.entry("Dialog", server.getLocalAddress().getPort()));
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		// Filled by the queued checks: the file name shown for the query, the text of the refusal
		// message and the typed path.
		String[] seen = new String[3];
		try {
			manager.connect();
			manager.getDatabase("shop").getCollection("orders").insertOne(new Document("item", "pen"));
			display.asyncExec(() -> {
				// The dialog shell is recognised by its data being the ExportDialog.
				Shell dialog = java.util.Arrays.stream(display.getShells()).filter(d -> d.getData() instanceof ExportDialog).findFirst().get();
				try {
					List<Control> found = controls(dialog);
					List<Text> texts = found.stream().filter(Text.class::isInstance).map(Text.class::cast).toList();
					// The first Text is used as the query field; a filter there turns the export
					// into a query export, whose file column 4 of the first table row is expected
					// to name.
					texts.get(0).setText("{\"item\": \"pen\"}");
					seen[0] = found.stream().filter(Table.class::isInstance).map(t -> ((Table) t).getItem(0).getText(4)).findFirst().get();
					Button file = found.stream().filter(b -> b instanceof Button && ((Button) b).getText().equals("File")).map(Button.class::cast).findFirst().get();
					Button folder = found.stream().filter(b -> b instanceof Button && ((Button) b).getText().equals("Folder")).map(Button.class::cast).findFirst().get();
					// Setting a selection in code sends no event, so the Selection event is fired
					// by hand after moving the radio choice to File.
					folder.setSelection(false);
					file.setSelection(true);
					file.notifyListeners(SWT.Selection, new Event());
					// The last Text is used as the file path and emptied; this is the case the
					// dialog must refuse.
					texts.get(texts.size() - 1).setText("");
					// Queued before Export is pressed, this task runs in the message dialog's own
					// loop, joins its label texts into seen[1] and closes it so the Export handler
					// can return.
					display.asyncExec(() -> {
						for (Shell open : display.getShells())
							if (open.getData() instanceof org.eclipse.jface.dialogs.MessageDialog) {
								seen[1] = controls(open).stream().filter(Label.class::isInstance).map(l -> ((Label) l).getText()).reduce("", String::concat);
								open.close();
							}
					});
					found.stream().filter(b -> b instanceof Button && ((Button) b).getText().equals("Export")).findFirst().get()
							.notifyListeners(SWT.Selection, new Event());
					// A path typed key by key stays as typed.
					for (char c : "/tmp/typed.json".toCharArray())
						texts.get(texts.size() - 1).insert(String.valueOf(c));
					seen[2] = texts.get(texts.size() - 1).getText();
				} finally {
					// Closing in finally lets the blocking export call return even when a lookup
					// throws.
					dialog.close();
				}
			});
			// Blocks in the dialog's loop until the queued task closes it, and only then are the
			// seen values checked.
			new ImportExportLauncher(null).export(shell, manager, "shop", List.of("orders"), true);
			assertTrue(seen[0].endsWith("shop.orders-query.json"), seen[0]);
			assertEquals("Choose the file to export to.", seen[1]);
			assertEquals("/tmp/typed.json", seen[2]);
		} finally {
			shell.dispose();
			manager.close();
			server.shutdownNow();
		}
	}

	/** Import: for SQL tables, the file and the target, and Same _id, which the SQL import does not take, are disabled. */
	@Test
	void importDialogDisablesForSqlTablesWhatTheSqlImportDoesNotTake() {
		Shell shell = new Shell(Display.getDefault());
		// The connections that earlier tests left, on servers since stopped, are not listed.
		List.copyOf(ConnectionRegistry.getInstance().getManagers()).forEach(ConnectionRegistry.getInstance()::unregister);
		try {
			ImportDialog dialog = new ImportDialog(shell, "shop", "orders");
			// With blocking off, open returns at once, so the dialog's controls can be inspected
			// inline without a queued task.
			dialog.setBlockOnOpen(false);
			dialog.open();
			List<Control> found = controls(dialog.getShell());
			Combo type = found.stream().filter(Combo.class::isInstance).map(Combo.class::cast).findFirst().get();
			// The combo index is taken as the position in ImportDialog.TYPES; select sends no
			// event, hence the explicit Selection.
			type.select(List.of(ImportDialog.TYPES).indexOf(TaskType.SQL_IMPORT));
			type.notifyListeners(SWT.Selection, new Event());
			// Only disabled radio buttons are gathered, in widget order, so the list holds exactly
			// the choices the SQL type turns off.
			assertEquals(List.of("Overwrite the document", "Insert with a new _id"), found.stream()
					.filter(c -> c instanceof Button && (c.getStyle() & SWT.RADIO) != 0 && !c.isEnabled()).map(c -> ((Button) c).getText()).toList());
		} finally {
			shell.dispose();
		}
	}
}
