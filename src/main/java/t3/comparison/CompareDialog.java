/*
 * Builds the Compare To dialog from every collection of every open connection and turns its
 * widgets into a ComparisonConfig, which can be saved to or loaded from a JSON file. Run wraps
 * that config in a task, runs it with a busy cursor and fills a tree with the documents found in
 * only one side and the differing documents. It also keeps the config and result of the last
 * successful run. Sync copies into the target from that stored result, not from the current
 * fields, and then runs again.
 */
package t3.comparison;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bson.Document;
import org.bson.json.JsonWriterSettings;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.pmw.tinylog.Logger;

import app.utils.connman.ConnectionManager;
import app.utils.document.DiffSide;
import app.utils.document.DocumentField;
import t3.core.ConnectionRegistry;
import t3.tasks.model.TaskType;
import t3.utils.conversion.ValueConverter;
import t3.utils.tasks.Task;
import t3.utils.tasks.TaskList;
import t3.utils.tasks.TaskManager;

/**
 * Collection > Compare To...: the {@link ComparisonConfig} of the selected collection (source) and a
 * collection of any open connection (target), saved to and loaded from a JSON file of its map; Run
 * shows the documents only in one of them and the differing ones with their differing fields; Sync
 * copies the missing and different documents of the source into the target.
 */
public class CompareDialog extends Dialog {
	/**
	 * The four ids follow IDialogConstants.CLIENT_ID, which JFace leaves for custom buttons, so
	 * buttonPressed can tell them apart from Close.
	 */
	private static final int LOAD = IDialogConstants.CLIENT_ID + 1, SAVE = LOAD + 1, RUN = SAVE + 1, SYNC = RUN + 1;

	/**
	 * Both combos list these configs in this order, so a combo's selection index is an index into
	 * this list; it is filled once, before the combos are built.
	 */
	private final List<CollectionConfig> collections = new ArrayList<>();
	private final CollectionConfig initialSource;
	private Combo source, target, compareMode;
	private Button matchOnId, numbersEqual, floats, nullMissing;
	private Text matchFields, comparisonFields, ignoredFields, tolerance;
	private Spinner batchSize;
	private Label summary;
	private Tree results;
	private CollectionComparer.Result lastResult;
	private ComparisonConfig lastConfig;

	public CompareDialog(Shell shell, CollectionConfig source) {
		super(shell);
		this.initialSource = source;
		setShellStyle(SWT.DIALOG_TRIM | SWT.RESIZE | SWT.MODELESS);
		setBlockOnOpen(false);
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Compare " + initialSource);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		area.setLayout(new GridLayout(3, false));
		// Only collections of connections open when the dialog is built are listed; a connection
		// opened later needs a new dialog.
		for (ConnectionManager manager : ConnectionRegistry.getInstance().getManagers())
			for (String db : manager.getDatabaseNames())
				for (String name : manager.listCollectionNames(db, false))
					collections.add(CollectionConfig.of(manager, db, name));
		source = combo(area, "Source:");
		target = combo(area, "Target:");
		// When the initial source is not found the index is -1, which SWT's Combo.select ignores,
		// so the source stays unselected.
		select(source, initialSource);
		// Picks the first listed collection other than the source as target, e.g. source a.x among
		// [a.x, a.y] gives a.y; with no other collection the target stays empty and config()
		// refuses to build.
		for (int i = 0; i < collections.size(); i++)
			if (!collections.get(i).equals(initialSource)) {
				target.select(i);
				break;
			}
		new Label(area, SWT.NONE).setText("Match on:");
		matchOnId = new Button(area, SWT.CHECK);
		matchOnId.setText("_id, else fields:");
		matchOnId.setSelection(true);
		matchFields = text(area, "a, b.c");
		new Label(area, SWT.NONE).setText("Compare:");
		compareMode = new Combo(area, SWT.READ_ONLY);
		for (CompareMode mode : CompareMode.values())
			compareMode.add(mode.toString());
		compareMode.select(0);
		compareMode.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 2, 1));
		new Label(area, SWT.NONE).setText("Compared fields:");
		comparisonFields = text(area, "for Specific Fields: a, b (any)");
		((GridData) comparisonFields.getLayoutData()).horizontalSpan = 2;
		new Label(area, SWT.NONE).setText("Ignored fields:");
		ignoredFields = text(area, "for All Fields Except: a, b (any)");
		((GridData) ignoredFields.getLayoutData()).horizontalSpan = 2;
		new Label(area, SWT.NONE).setText("Options:");
		numbersEqual = check(area, "Numbers of different types are equal (4 = 4.0)");
		nullMissing = check(area, "A null field counts as missing");
		nullMissing.setSelection(true);
		new Label(area, SWT.NONE);
		floats = check(area, "Floating point numbers equal within:");
		tolerance = new Text(area, SWT.BORDER);
		// Starts with the same default value that config() falls back to when the text is not a
		// number.
		tolerance.setText("" + ComparisonConfig.ly);
		new Label(area, SWT.NONE).setText("Batch size:");
		batchSize = new Spinner(area, SWT.BORDER);
		// Selection, then minimum 1, maximum 100000, no decimal digits, a step of 100 and a page
		// step of 1000.
		batchSize.setValues(ComparisonConfig.lx, 1, 100000, 0, 100, 1000);
		new Label(area, SWT.NONE);
		summary = new Label(area, SWT.NONE);
		summary.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
		results = new Tree(area, SWT.BORDER | SWT.FULL_SELECTION);
		results.setHeaderVisible(true);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1);
		data.heightHint = 320;
		data.widthHint = 760;
		results.setLayoutData(data);
		for (String title : new String[] { "Document / field", "Source", "Target" })
			new TreeColumn(results, SWT.NONE).setText(title);
		results.getColumn(0).setWidth(260);
		results.getColumn(1).setWidth(250);
		results.getColumn(2).setWidth(250);
		return area;
	}

	private Combo combo(Composite area, String label) {
		new Label(area, SWT.NONE).setText(label);
		Combo combo = new Combo(area, SWT.READ_ONLY);
		for (CollectionConfig c : collections)
			combo.add(label(c));
		combo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		return combo;
	}

	private static String label(CollectionConfig c) {
		ConnectionManager connection = c.findConnection();
		// Prefixes the connection's name, or "?" when it is no longer open, to
		// database.collection, e.g. "local: shop.orders".
		return (connection == null ? "?" : connection.getConnectionInfo().getName()) + ": " + c;
	}

	private static Text text(Composite area, String message) {
		Text text = new Text(area, SWT.BORDER);
		text.setMessage(message);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		return text;
	}

	private static Button check(Composite area, String label) {
		Button button = new Button(area, SWT.CHECK);
		button.setText(label);
		return button;
	}

	/** Selects the collection, and says so when it is not on an open connection. */
	private boolean select(Combo combo, CollectionConfig c) {
		// indexOf relies on CollectionConfig.equals, which compares connection id, database and
		// collection.
		int index = collections.indexOf(c);
		combo.select(index);
		return index >= 0;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, LOAD, "Load...", false);
		createButton(parent, SAVE, "Save...", false);
		createButton(parent, RUN, "Run", true);
		// Sync starts disabled; showResult enables it only after a run that leaves something to
		// write.
		createButton(parent, SYNC, "Sync to Target", false).setEnabled(false);
		createButton(parent, IDialogConstants.CLOSE_ID, IDialogConstants.CLOSE_LABEL, false);
	}

	@Override
	protected void buttonPressed(int id) {
		// Any id other than the four custom ones closes the dialog. A failure in an action is
		// logged and shown, and the dialog stays open; a null message shows as "null".
		try {
			if (id == LOAD)
				load();
			else if (id == SAVE)
				save();
			else if (id == RUN)
				run();
			else if (id == SYNC)
				sync();
			else
				close();
		} catch (RuntimeException | IOException e) {
			Logger.error(e, "Compare");
			MessageDialog.openError(getShell(), "Compare", String.valueOf(e.getMessage()));
		}
	}

	/** The config the fields describe now. */
	ComparisonConfig config() {
		// Both combos must have a selection, since their indexes pick the configs out of the list.
		if (source.getSelectionIndex() < 0 || target.getSelectionIndex() < 0)
			throw new IllegalStateException("Choose a source and a target collection.");
		double tol;
		try {
			tol = Double.parseDouble(tolerance.getText().trim());
		} catch (NumberFormatException e) {
			tol = ComparisonConfig.ly;
		}
		// Each field text is split at commas; names ending in " (any)" match any occurrence and
		// the rest match as absolute paths.
		return new ComparisonConfig(collections.get(source.getSelectionIndex()), collections.get(target.getSelectionIndex()),
				matchOnId.getSelection(), FieldList.parse(matchFields.getText(), FieldMatchMode.ABSOLUTE_PATH),
				CompareMode.fromString(compareMode.getText()), FieldList.parse(comparisonFields.getText(), FieldMatchMode.ABSOLUTE_PATH),
				FieldList.parse(ignoredFields.getText(), FieldMatchMode.ABSOLUTE_PATH), batchSize.getSelection(), numbersEqual.getSelection(),
				floats.getSelection(), tol, nullMissing.getSelection());
	}

	/** Puts a config into the fields. */
	void show(ComparisonConfig config) {
		List<String> missing = new ArrayList<>();
		// A collection that is not listed leaves its combo on its previous choice, so the user is
		// warned below instead.
		if (!select(source, config.getSourceConfig()))
			missing.add("source " + config.getSourceConfig());
		if (!select(target, config.getTargetConfig()))
			missing.add("target " + config.getTargetConfig());
		matchOnId.setSelection(config.isMatchOnId());
		matchFields.setText(config.getMatchFields().toString());
		// The mode labels were added in values() order, so finding the label gives the matching
		// index.
		compareMode.select(compareMode.indexOf(config.getCompareMode().toString()));
		comparisonFields.setText(config.getComparisonFields().toString());
		ignoredFields.setText(config.getIgnoredFields().toString());
		numbersEqual.setSelection(config.isNumbersEqual());
		floats.setSelection(config.isCompareFloatsWithTolerance());
		tolerance.setText("" + config.getFloatComparisonTolerance());
		batchSize.setSelection(config.getBatchSize());
		nullMissing.setSelection(config.isTreatNullAsMissing());
		if (!missing.isEmpty())
			MessageDialog.openWarning(getShell(), "Compare", "Not on an open connection: " + String.join(", ", missing)
					+ ". Connect to it, then load the config again, or choose another collection.");
	}

	private String chooseFile(int style) {
		FileDialog dialog = new FileDialog(getShell(), style);
		// Offers JSON files first, proposes a default name and asks before overwriting an existing
		// file.
		dialog.setFilterExtensions(new String[] { "*.json", "*" });
		dialog.setFileName("comparison.json");
		dialog.setOverwrite(true);
		return dialog.open();
	}

	private void save() throws IOException {
		// The config is built before the file dialog opens, so a missing source or target fails
		// before a file is chosen.
		ComparisonConfig config = config();
		String file = chooseFile(SWT.SAVE);
		if (file != null)
			Files.writeString(Path.of(file), toJson(config), StandardCharsets.UTF_8);
	}

	private void load() throws IOException {
		String file = chooseFile(SWT.OPEN);
		if (file != null)
			show(fromJson(Files.readString(Path.of(file), StandardCharsets.UTF_8)));
	}

	/** The file form of a config: its map as JSON. */
	@SuppressWarnings("unchecked")
	public static String toJson(ComparisonConfig config) {
		// The raw map is wrapped in a BSON Document only to write it as indented JSON.
		return new Document((Map<String, Object>) config.toMap()).toJson(JsonWriterSettings.builder().indent(true).build());
	}

	public static ComparisonConfig fromJson(String json) {
		// Unlike fromMap, fromStrictMap takes the connection id from the parsed map itself.
		return ComparisonConfig.fromStrictMap(Document.parse(json));
	}

	/**
	 * The comparison runs as a task of type DCS in the task list (with the config's map as its
	 * settings, so it can be saved, loaded and run again there); its result shows here.
	 */
	@SuppressWarnings("unchecked")
	private void run() {
		ComparisonConfig config = config();
		// A one-element array lets the task's lambda hand its result back to this method.
		CollectionComparer.Result[] result = new CollectionComparer.Result[1];
		Task task = new TaskManager().newTask().title("Compare " + config.getSourceConfig() + " to " + config.getTargetConfig()).type(TaskType.DCS)
				.settings((Map<String, Object>) config.toMap()).action(() -> {
					result[0] = new CollectionComparer(config).run();
					return result[0].summary();
				}).build();
		TaskList.getInstance().add(task);
		// The task runs on the UI thread under a busy cursor, so its status and result are ready
		// once showWhile returns.
		BusyIndicator.showWhile(getShell().getDisplay(), task::run);
		if (task.getStatus() == Task.Status.FAILED)
			throw new IllegalStateException("The comparison failed: " + task.getMessage());
		// lastConfig and lastResult are set only after a successful run, so Sync works on the
		// config that produced the result shown.
		lastConfig = config;
		showResult(config, result[0]);
	}

	private void sync() {
		// The button is enabled only by showResult, so a result is present here; the prompt gives
		// its insert and replace counts.
		CollectionComparer.Result result = lastResult;
		if (!MessageDialog.openConfirm(getShell(), "Sync to Target", "Insert " + result.onlyInSource().size() + " and replace "
				+ result.different().size() + " documents of " + lastConfig.getTargetConfig() + " with those of " + lastConfig.getSourceConfig() + "?"))
			return;
		int written = CollectionComparer.sync(result, lastConfig.getTargetConfig().open());
		MessageDialog.openInformation(getShell(), "Sync to Target", written + " documents written to " + lastConfig.getTargetConfig() + ".");
		// Runs again from the current fields to show what is left after writing.
		run();
	}

	private void showResult(ComparisonConfig config, CollectionComparer.Result result) {
		lastResult = result;
		// Sync only has work when the source has missing or different documents; documents only in
		// the target are never written.
		getButton(SYNC).setEnabled(!result.onlyInSource().isEmpty() || !result.different().isEmpty());
		summary.setText("Matched on " + config.getMatchFieldsDescription() + ", " + config.getComparisonDescription() + ": " + result.summary());
		results.removeAll();
		TreeItem different = group("Different (" + result.different().size() + ")");
		for (CollectionComparer.Difference d : result.different()) {
			TreeItem doc = new TreeItem(different, SWT.NONE);
			// Gives the count with singular or plural wording, e.g. 1 gives "1 field differs" and
			// 3 gives "3 fields differ".
			doc.setText(new String[] { key(config, d.source()), d.fields().size() + (d.fields().size() == 1 ? " field differs" : " fields differ"), "" });
			for (String path : d.fields()) {
				// Either side may lack the field, so each lookup may give null.
				DocumentField left = find(d.sourceTree(), path), right = find(d.targetTree(), path);
				TreeItem field = new TreeItem(doc, SWT.NONE);
				field.setText(new String[] { path, value(left), value(right) });
				// The colour comes from whichever side has the field.
				field.setForeground(color(left != null ? left.getDiffSide() : right.getDiffSide()));
			}
		}
		// Column 1 holds source documents and column 2 target documents, so each group fills only
		// its own side.
		documents(group("Only in source (" + result.onlyInSource().size() + ")"), config, result.onlyInSource(), 1, DiffSide.LEFT_ONLY);
		documents(group("Only in target (" + result.onlyInTarget().size() + ")"), config, result.onlyInTarget(), 2, DiffSide.RIGHT_ONLY);
		different.setExpanded(true);
		for (TreeItem doc : different.getItems())
			doc.setExpanded(true);
		// The summary text changes length, so the area is laid out again.
		summary.getParent().layout();
	}

	private TreeItem group(String text) {
		TreeItem item = new TreeItem(results, SWT.NONE);
		item.setText(text);
		return item;
	}

	private void documents(TreeItem group, ComparisonConfig config, List<Document> docs, int column, DiffSide side) {
		for (Document doc : docs) {
			TreeItem item = new TreeItem(group, SWT.NONE);
			item.setText(0, key(config, doc));
			item.setText(column, doc.toJson());
			item.setForeground(color(side));
		}
		group.setExpanded(true);
	}

	/**
	 * Joins the document's values of the active match fields, dotted names read as nested paths,
	 * e.g. "_id: 5, b.c: x".
	 */
	private static String key(ComparisonConfig config, Document doc) {
		StringBuilder sb = new StringBuilder();
		for (ComparisonField field : config.getActiveMatchFields())
			sb.append(sb.length() == 0 ? "" : ", ").append(field.fieldName).append(": ")
					.append(String.valueOf(doc.getEmbedded(List.of(field.fieldName.split("\\.")), Object.class)));
		return sb.toString();
	}

	/** The field at a path of names (array elements by index) in a document tree, or null. */
	private static DocumentField find(DocumentField tree, String path) {
		// Once a step finds no child the field stays null for the rest of the path.
		DocumentField field = tree;
		for (String name : path.split("\\."))
			if (field != null)
				field = field.getChild(name);
		return field;
	}

	private static String value(DocumentField field) {
		if (field == null || field.getDiffSide() == DiffSide.IDENTICAL)
			return "(missing)";
		Object value = ValueConverter.toValue(field);
		// Embedded documents show as JSON, other values through String.valueOf.
		return value instanceof Document ? ((Document) value).toJson() : String.valueOf(value);
	}

	private org.eclipse.swt.graphics.Color color(DiffSide side) {
		// Source-only values are dark green, target-only values dark red, and any other side dark
		// blue.
		int id = side == DiffSide.LEFT_ONLY ? SWT.COLOR_DARK_GREEN : side == DiffSide.RIGHT_ONLY ? SWT.COLOR_DARK_RED : SWT.COLOR_DARK_BLUE;
		return getShell().getDisplay().getSystemColor(id);
	}
}
