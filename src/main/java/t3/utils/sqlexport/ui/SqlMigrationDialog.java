/*
 * Builds the settings map of a SQL migration task from a form shared by three task types.
 * fromSql() is true for MIGRATION_FROM_SQL and SQL_IMPORT, which list tables over a JDBC
 * connection, and false for MIGRATION_TO_SQL, which lists MongoDB collections and offers mapping
 * editing. Listing fills a check table. When OK passes its checks, the checked names, the chosen
 * connections and the database go into settings, together with either the operations (from SQL) or
 * the edited mapping tables (to SQL). Mapping tables are cached per collection until the list is
 * refreshed.
 */
package t3.utils.sqlexport.ui;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

import app.utils.connman.ConnectionManager;
import t3.tasks.model.TaskType;
import t3.utils.ErrorMessages;
import t3.utils.sqlexport.SqlConnectionInfo;
import t3.utils.sqlexport.SqlConnectionStore;
import t3.utils.sqlexport.SqlMigration;
import t3.utils.sqlexport.mongomappings.MappingTable;

/**
 * Sets up a SQL migration task: the SQL connection, the MongoDB connection and database, and the
 * tables to import ({@link TaskType#MIGRATION_FROM_SQL}, with their migration operations;
 * {@link TaskType#SQL_IMPORT}, without, into the import dialog's database) or the collections to
 * export ({@link TaskType#MIGRATION_TO_SQL}). {@link #getSettings()} holds the
 * task's settings once OK is pressed.
 */
public class SqlMigrationDialog extends Dialog {
	private final TaskType type;
	private final List<ConnectionManager> mongoConnections;
	private final ConnectionManager selected;
	private final String selectedDatabase;
	private final List<SqlConnectionInfo> sqlConnections = SqlConnectionStore.load();
	/**
	 * Entries from OperationDialog, kept index-aligned with the lines of operationList so that
	 * Remove can drop both by one index.
	 */
	private final List<Map> operations = new ArrayList<>();
	private Combo sqlCombo, mongoCombo;
	private Text database;
	private Table items;
	private org.eclipse.swt.widgets.List operationList;
	/**
	 * Stays null until OK passes validation, so getSettings returns null after Cancel.
	 */
	private Map<String, Object> settings;
	/** The mapping tables of the collections whose mappings were edited. */
	private final Map<String, MappingTable> mappings = new HashMap<>();

	public SqlMigrationDialog(Shell parent, TaskType type, List<ConnectionManager> mongoConnections, ConnectionManager selected, String database) {
		super(parent);
		this.type = type;
		this.mongoConnections = mongoConnections;
		this.selected = selected;
		this.selectedDatabase = database;
	}

	private boolean fromSql() {
		return type != TaskType.MIGRATION_TO_SQL;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(type == TaskType.SQL_IMPORT ? "SQL Import" : fromSql() ? "Migration from SQL" : "Migration to SQL");
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		area.setLayout(new GridLayout(3, false));
		new Label(area, SWT.NONE).setText("SQL connection:");
		sqlCombo = new Combo(area, SWT.READ_ONLY);
		sqlConnections.forEach(c -> sqlCombo.add(c.toString()));
		sqlCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		Button manage = new Button(area, SWT.PUSH);
		manage.setText("Manage...");
		// Opens the connections dialog without the migrate button, then reloads the store and
		// rebuilds the combo. The rebuild clears the selection, so a connection has to be chosen
		// again.
		manage.addListener(SWT.Selection, e -> {
			new SqlConnectionsDialog(getShell(), null).open();
			sqlConnections.clear();
			sqlConnections.addAll(SqlConnectionStore.load());
			sqlCombo.removeAll();
			sqlConnections.forEach(c -> sqlCombo.add(c.toString()));
		});
		new Label(area, SWT.NONE).setText("MongoDB connection:");
		mongoCombo = new Combo(area, SWT.READ_ONLY);
		mongoConnections.forEach(c -> mongoCombo.add(c.getConnectionInfo().getName()));
		// indexOf gives -1 when selected is null or not in the list; max clamps that to the first
		// connection.
		mongoCombo.select(Math.max(0, mongoConnections.indexOf(selected)));
		mongoCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		new Label(area, SWT.NONE).setText("Database:");
		database = new Text(area, SWT.BORDER);
		database.setText(selectedDatabase == null ? "" : selectedDatabase);
		database.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// For SQL_IMPORT the database comes from the caller and cannot be changed here.
		database.setEnabled(type != TaskType.SQL_IMPORT);
		Button list = new Button(area, SWT.PUSH);
		list.setText(fromSql() ? "List Tables" : "List Collections");
		list.addListener(SWT.Selection, e -> listItems());
		new Label(area, SWT.NONE).setText(fromSql() ? "Tables:" : "Collections:");
		items = new Table(area, SWT.CHECK | SWT.BORDER | SWT.V_SCROLL);
		// From SQL the table spans two columns. To SQL it takes one, leaving the third column for
		// the Edit Mappings button.
		items.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, fromSql() ? 2 : 1, 1));
		((GridData) items.getLayoutData()).heightHint = 140;
		if (!fromSql()) {
			Button edit = new Button(area, SWT.PUSH);
			edit.setText("Edit Mappings...");
			edit.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
			edit.addListener(SWT.Selection, e -> editMappings());
			items.addListener(SWT.DefaultSelection, e -> editMappings());
		}
		if (type == TaskType.MIGRATION_FROM_SQL) {
			new Label(area, SWT.NONE).setText("Operations:");
			operationList = new org.eclipse.swt.widgets.List(area, SWT.BORDER | SWT.V_SCROLL);
			operationList.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			((GridData) operationList.getLayoutData()).heightHint = 100;
			Composite buttons = new Composite(area, SWT.NONE);
			buttons.setLayout(new GridLayout(1, true));
			Button add = new Button(buttons, SWT.PUSH);
			add.setText("Add...");
			add.addListener(SWT.Selection, e -> addOperation());
			Button remove = new Button(buttons, SWT.PUSH);
			remove.setText("Remove");
			remove.addListener(SWT.Selection, e -> {
				int i = operationList.getSelectionIndex();
				if (i >= 0) {
					operations.remove(i);
					operationList.remove(i);
				}
			});
		}
		return area;
	}

	private SqlConnectionInfo sqlConnection() {
		int i = sqlCombo.getSelectionIndex();
		return i < 0 ? null : sqlConnections.get(i);
	}

	private ConnectionManager mongoConnection() {
		int i = mongoCombo.getSelectionIndex();
		return i < 0 ? null : mongoConnections.get(i);
	}

	/**
	 * Clears the cached mapping tables along with the items, so tables detected from an earlier
	 * listing are not reused after the connection or database changes. Every listed name starts
	 * checked. Failures, including the missing-choice checks thrown as IllegalStateException, are
	 * shown in one error dialog.
	 */
	private void listItems() {
		items.removeAll();
		mappings.clear();
		try {
			List<String> names;
			if (fromSql()) {
				if (sqlConnection() == null)
					throw new IllegalStateException("Choose a SQL connection first.");
				// The JDBC connection is held only while the table names are read.
				try (Connection c = sqlConnection().open()) {
					names = SqlMigration.listTables(c);
				}
			} else {
				if (mongoConnection() == null || database.getText().isBlank())
					throw new IllegalStateException("Choose a MongoDB connection and a database first.");
				names = mongoConnection().listCollectionNames(database.getText().trim(), false);
			}
			for (String name : names) {
				TableItem item = new TableItem(items, SWT.NONE);
				item.setText(name);
				item.setChecked(true);
			}
		} catch (Exception e) {
			MessageDialog.openError(getShell(), getShell().getText(), ErrorMessages.format("Could not list them", e));
		}
	}

	private List<String> checked() {
		List<String> names = new ArrayList<>();
		for (TableItem item : items.getItems())
			if (item.getChecked())
				names.add(item.getText());
		return names;
	}

	/** Opens the field mappings of the selected collection, detected from its documents the first time. */
	private void editMappings() {
		// A table is detected from the collection's documents only on the first open and cached
		// afterwards, so edits made in MappingsDialog carry over to later openings. It is cached
		// however the dialog closes, because MappingsDialog applies edits directly to the table.
		int i = items.getSelectionIndex();
		if (i < 0 || mongoConnection() == null) {
			MessageDialog.openInformation(getShell(), "Edit Mappings", "List the collections and select one first.");
			return;
		}
		String name = items.getItem(i).getText();
		try {
			MappingTable table = mappings.get(name);
			if (table == null)
				table = MappingTable.detect(mongoConnection().getDatabase(database.getText().trim()).getCollection(name));
			new MappingsDialog(getShell(), table).open();
			mappings.put(name, table);
		} catch (Exception e) {
			MessageDialog.openError(getShell(), "Edit Mappings", ErrorMessages.format("Could not read the collection", e));
		}
	}

	private void addOperation() {
		// OperationDialog is given only the checked tables, so tables have to be listed and
		// checked first. Its entries and description lines are appended in the same order.
		if (checked().isEmpty() || database.getText().isBlank()) {
			MessageDialog.openInformation(getShell(), "Add Operation", "Enter the database and choose the tables first.");
			return;
		}
		OperationDialog dialog = new OperationDialog(getShell(), database.getText().trim(), checked());
		if (dialog.open() == OK) {
			operations.addAll(dialog.getEntries());
			dialog.getDescriptions().forEach(operationList::add);
		}
	}

	@Override
	protected void okPressed() {
		// Every task type requires all four choices; for SQL_IMPORT the database text is the one
		// the caller filled in.
		if (sqlConnection() == null || mongoConnection() == null || database.getText().isBlank() || checked().isEmpty()) {
			MessageDialog.openError(getShell(), getShell().getText(), "Choose the SQL connection, the MongoDB connection, the database and at least one "
					+ (fromSql() ? "table." : "collection."));
			return;
		}
		settings = new HashMap<>();
		settings.put("sqlConnection", sqlConnection().name);
		settings.put("connection", mongoConnection().getId());
		settings.put("database", database.getText().trim());
		settings.put(fromSql() ? "tables" : "collections", checked());
		if (fromSql())
			settings.put("operations", new ArrayList<>(operations));
		else {
			Map<String, Object> edited = new HashMap<>();
			// Only tables of collections that are still checked are saved, and unedited
			// collections get no entry. For example, editing a and b and then unchecking b stores
			// only a.
			mappings.forEach((name, table) -> {
				if (checked().contains(name))
					edited.put(name, table.toSettings());
			});
			settings.put("mappings", edited);
		}
		super.okPressed();
	}

	public Map<String, Object> getSettings() {
		return settings;
	}
}
