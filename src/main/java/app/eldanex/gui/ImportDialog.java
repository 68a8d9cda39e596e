/*
 * Builds a three-column form whose type combo decides which inputs are enabled. File imports use
 * the path and Browse. A collection import uses the source combo. SQL imports use neither and
 * leave the target and mode to the next dialog. On OK the inputs are copied into the
 * package-visible chosen fields, which the caller reads after open returns OK. OK is refused while
 * the chosen type lacks its source.
 */
package app.eldanex.gui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import app.utils.connman.ConnectionManager;
import t3.core.ConnectionRegistry;
import t3.tasks.model.TaskType;
import t3.utils.export.InsertMode;

/**
 * The import dialog: the import type, its source (a file, a folder, or a collection of an open
 * connection; SQL tables are chosen next, in the SQL import dialog), the target collection of the
 * database and what a document whose _id the target holds does.
 */
class ImportDialog extends Dialog {
	/**
	 * TYPES and LABELS are parallel arrays: the combo's selection index picks the task type, so
	 * both must keep the same order and length.
	 */
	static final TaskType[] TYPES = { TaskType.JSON_IMPORT, TaskType.CSV_IMPORT, TaskType.COLLECTION_IMPORT, TaskType.SQL_IMPORT,
			TaskType.BSON_ARCHIVE_IMPORT, TaskType.BSON_FOLDER_IMPORT };
	private static final String[] LABELS = { "JSON file", "CSV file", "Another collection", "SQL tables (PostgreSQL or MariaDB)",
			"BSON archive (mongodump --archive)", "BSON folder or .bson file (mongodump)" };

	/** A collection of an open connection. */
	record SourceCollection(ConnectionManager connection, String database, String collection) {
		@Override
		public String toString() {
			return connection.getConnectionInfo().getName() + ": " + database + "." + collection;
		}
	}

	private final String database;
	private final String collection;
	private Combo type;
	private Text path;
	private Button browse;
	private Combo sourceCollection;
	private Text target;
	private Button overwrite, insertNew;
	/**
	 * Parallel to the source combo's items, one entry per item in the same order, so a combo index
	 * is also an index here.
	 */
	private final List<SourceCollection> sources = new ArrayList<>();
	/**
	 * These are set by okPressed even when it then refuses the input, so read them only after open
	 * returns OK.
	 */
	TaskType chosenType;
	String chosenPath;
	SourceCollection chosenSource;
	String chosenTarget;
	InsertMode chosenMode;

	ImportDialog(Shell shell, String database, String collection) {
		super(shell);
		this.database = database;
		this.collection = collection;
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Import into " + database + (collection == null ? "" : "." + collection));
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		area.setLayout(new GridLayout(3, false));
		new Label(area, SWT.NONE).setText("Import from:");
		type = new Combo(area, SWT.READ_ONLY);
		type.setItems(LABELS);
		// Selecting index 0 keeps selectedType, called by typeChanged below, from indexing TYPES
		// with -1.
		type.select(0);
		type.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		new Label(area, SWT.NONE).setText("File or folder:");
		path = new Text(area, SWT.BORDER);
		GridData pathData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		pathData.widthHint = 380;
		path.setLayoutData(pathData);
		browse = new Button(area, SWT.PUSH);
		browse.setText("Browse...");
		browse.addListener(SWT.Selection, e -> browse());
		new Label(area, SWT.NONE).setText("Source collection:");
		sourceCollection = new Combo(area, SWT.READ_ONLY);
		sourceCollection.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		// The open connections are listed once, as the dialog is built, so a connection opened
		// while it is up does not appear.
		for (ConnectionManager manager : ConnectionRegistry.getInstance().getManagers())
			for (String db : manager.getDatabaseNames())
				for (String name : manager.listCollectionNames(db, false)) {
					sources.add(new SourceCollection(manager, db, name));
					sourceCollection.add(sources.get(sources.size() - 1).toString());
				}
		new Label(area, SWT.NONE).setText("Target collection:");
		target = new Text(area, SWT.BORDER);
		target.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		target.setText(collection == null ? "" : collection);
		target.setMessage("the name of the file or of the source collection");
		new Label(area, SWT.NONE).setText("Same _id:");
		overwrite = new Button(area, SWT.RADIO);
		overwrite.setText("Overwrite the document");
		overwrite.setSelection(true);
		insertNew = new Button(area, SWT.RADIO);
		insertNew.setText("Insert with a new _id");
		// Running typeChanged once here makes the enabled state match the initial JSON selection
		// before the user touches the combo.
		type.addListener(SWT.Selection, e -> typeChanged());
		typeChanged();
		return area;
	}

	private TaskType selectedType() {
		return TYPES[type.getSelectionIndex()];
	}

	/**
	 * For example, choosing SQL tables disables everything but the type combo, while Another
	 * collection disables only the path and Browse and enables the source combo.
	 */
	private void typeChanged() {
		boolean fromCollection = selectedType() == TaskType.COLLECTION_IMPORT, fromSql = selectedType() == TaskType.SQL_IMPORT;
		path.setEnabled(!fromCollection && !fromSql);
		browse.setEnabled(!fromCollection && !fromSql);
		sourceCollection.setEnabled(fromCollection);
		target.setEnabled(!fromSql);
		overwrite.setEnabled(!fromSql);
		insertNew.setEnabled(!fromSql);
	}

	private void browse() {
		String chosen;
		if (selectedType() == TaskType.BSON_FOLDER_IMPORT) {
			chosen = new DirectoryDialog(getShell()).open();
		} else {
			FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
			// A BSON folder took the directory branch above, and Browse is disabled for collection
			// and SQL imports, so the last case here is the BSON archive; each list also offers
			// "*".
			dialog.setFilterExtensions(selectedType() == TaskType.JSON_IMPORT ? new String[] { "*.json", "*" }
					: selectedType() == TaskType.CSV_IMPORT ? new String[] { "*.csv", "*" } : new String[] { "*.archive", "*" });
			chosen = dialog.open();
		}
		if (chosen != null)
			path.setText(chosen);
	}

	@Override
	protected void okPressed() {
		chosenType = selectedType();
		chosenPath = path.getText().strip();
		// A negative index means no collection was chosen, which becomes a null source.
		chosenSource = sourceCollection.getSelectionIndex() < 0 ? null : sources.get(sourceCollection.getSelectionIndex());
		chosenTarget = target.getText().strip();
		chosenMode = overwrite.getSelection() ? InsertMode.OVERWRITE_EXISTING : InsertMode.INSERT_WITH_NEW_ID_ON_CLASH;
		// A collection import needs a chosen source, and any other type except SQL needs a path.
		// For example, CSV with an empty path shows the error, and returning before
		// super.okPressed keeps the dialog open.
		if (chosenType == TaskType.COLLECTION_IMPORT ? chosenSource == null : chosenType != TaskType.SQL_IMPORT && chosenPath.isEmpty()) {
			MessageDialog.openError(getShell(), "Import", "Choose what to import.");
			return;
		}
		super.okPressed();
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, "Import", true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}
}
