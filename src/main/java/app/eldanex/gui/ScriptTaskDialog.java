/*
 * Lets the user put together a script job from a name, a script, a set of checked databases and an
 * output folder, with one unit built for each checked database. Every change to the checks, the
 * folder or the script rebuilds the job and refills the units table, so that table always shows
 * the current choices. Pressing OK checks the rebuilt job and keeps it with the chosen name;
 * getJob and getName return null until then. When an existing job is passed in, its units
 * preselect the databases and supply the folder and script, and its job id is kept.
 */
package app.eldanex.gui;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

import app.utils.connman.ConnectionManager;
import t3.core.ConnectionRegistry;
import t3.eldanex.gui.labels.IndexLabelProvider;
import t3.eldanex.gui.labels.NameLabelProvider;
import t3.eldanex.gui.labels.StyledLabelProvider;
import t3.eldanex.gui.model.IndexedUnitRow;
import t3.eldanex.gui.model.ScriptJob;
import t3.eldanex.gui.model.ScriptJobUnit;
import t3.eldanex.gui.model.ScriptTarget;
import t3.utils.export.OutputFolder;
import t3.utils.export.source.DatabaseNode;
import t3.utils.export.source.SourceNode;

/**
 * An IntelliShell script task: the script, the databases of the open connections it runs on (one
 * unit each) and the folder their output files go to, with the units it makes listed.
 */
class ScriptTaskDialog extends Dialog {
	/**
	 * Null when creating a new job. It decides the shell title and the preset values, and whether
	 * makeJob reuses the job id or draws a random one.
	 */
	private final ScriptJob edited;
	/**
	 * Known sources keyed by connection id and database, in insertion order. Each key has exactly
	 * one row in the databases table, and that row's item data is the key.
	 */
	private final Map<String, SourceNode> sources = new LinkedHashMap<>();
	private Text name;
	private Text script;
	private Table databases;
	private Text folder;
	private TableViewer units;
	/**
	 * Set only by a successful OK, together with chosenName.
	 */
	private ScriptJob job;
	private String chosenName;

	/** Edits the job, or makes a new one when it is null. */
	ScriptTaskDialog(Shell parent, ScriptJob edited) {
		super(parent);
		this.edited = edited;
		// Adds resizing to the default dialog shell style.
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(edited == null ? "New IntelliShell Script Task" : "Edit IntelliShell Script Task");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		// Three columns: a label, then a control spanning the other two.
		area.setLayout(new GridLayout(3, false));
		name = labelled(area, "Name:", SWT.BORDER);
		name.setText("IntelliShell Script");
		script = labelled(area, "Script:", SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
		((GridData) script.getLayoutData()).heightHint = 100;
		new Label(area, SWT.NONE).setText("Run on:");
		databases = new Table(area, SWT.BORDER | SWT.CHECK);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		data.heightHint = 100;
		databases.setLayoutData(data);
		folder = labelled(area, "Output folder:", SWT.BORDER);
		((GridData) folder.getLayoutData()).horizontalSpan = 1;
		Button browse = new Button(area, SWT.PUSH);
		browse.setText("Browse...");
		browse.addListener(SWT.Selection, e -> {
			DirectoryDialog dialog = new DirectoryDialog(getShell());
			// The chooser opens at the folder typed so far. A cancelled chooser returns null and
			// leaves the field unchanged.
			dialog.setFilterPath(folder.getText());
			String chosen = dialog.open();
			if (chosen != null)
				folder.setText(chosen);
		});
		new Label(area, SWT.NONE).setText("Units:");
		units = new TableViewer(area, SWT.BORDER | SWT.FULL_SELECTION);
		data = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		data.heightHint = 100;
		units.getTable().setLayoutData(data);
		units.getTable().setHeaderVisible(true);
		column("#", 40).setLabelProvider(new IndexLabelProvider());
		column("Source", 260).setLabelProvider(new DelegatingStyledCellLabelProvider(new StyledLabelProvider()));
		column("Target folder", 300).setLabelProvider(new NameLabelProvider());
		units.setContentProvider(ArrayContentProvider.getInstance());

		List<ScriptJobUnit> chosen = edited == null ? List.of() : edited.getUnits();
		// Every database of every connection the registry holds is listed first. The edited job's
		// sources are appended after, and addSource skips keys already present, so a unit's
		// database missing from that list still gets a row.
		for (ConnectionManager connection : ConnectionRegistry.getInstance().getManagers())
			for (String database : connection.getDatabaseNames())
				addSource(new DatabaseNode(connection.getItemInfo().getId(), connection.getConnectionInfo().getName(), database, null));
		for (ScriptJobUnit unit : chosen)
			addSource(unit.getSource());
		for (TableItem item : databases.getItems())
			item.setChecked(chosen.stream().anyMatch(u -> key(u.getSource()).equals(item.getData())));
		// Folder and script come from the first unit only. A new job starts in the user's home
		// folder with a sample script.
		folder.setText(chosen.isEmpty() ? System.getProperty("user.home") : chosen.get(0).getTarget().describe());
		script.setText(chosen.isEmpty() ? "db.getCollectionNames()" : chosen.get(0).getScript());
		// Listeners are attached after the preset text is set, so those setText calls trigger no
		// rebuild; the explicit updateUnits call fills the table once.
		databases.addListener(SWT.Selection, e -> updateUnits());
		folder.addListener(SWT.Modify, e -> updateUnits());
		script.addListener(SWT.Modify, e -> updateUnits());
		updateUnits();
		return area;
	}

	private Text labelled(Composite area, String label, int style) {
		new Label(area, SWT.NONE).setText(label);
		Text text = new Text(area, style);
		text.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
		return text;
	}

	private TableViewerColumn column(String title, int width) {
		TableViewerColumn column = new TableViewerColumn(units, SWT.NONE);
		column.getColumn().setText(title);
		column.getColumn().setWidth(width);
		return column;
	}

	private static String key(SourceNode source) {
		// For example, connection id c1 and database shop give the key c1/shop.
		return source.getConnectionId() + "/" + source.getDatabase();
	}

	private void addSource(SourceNode source) {
		// putIfAbsent returns null only for a new key, so a duplicate source adds no second row
		// and the first source stays.
		if (sources.putIfAbsent(key(source), source) == null) {
			TableItem item = new TableItem(databases, SWT.NONE);
			item.setText(source.getStyledLabel().getString());
			item.setData(key(source));
		}
	}

	/** The job of the choices now: one unit a checked database, numbered from 1. */
	private ScriptJob makeJob() {
		List<ScriptJobUnit> list = new ArrayList<>();
		for (TableItem item : databases.getItems()) {
			if (!item.getChecked())
				continue;
			// The row's data is the key addSource stored, so this lookup finds that row's source.
			ScriptJobUnit unit = ScriptJobUnit.create(null, sources.get(item.getData()));
			unit.setScript(script.getText());
			// Numbers count checked rows only: checking the first and third rows gives units 1 and
			// 2.
			unit.setUnitNumber(list.size() + 1);
			// Every unit gets the same script and the trimmed folder as its target.
			unit.setTarget(new ScriptTarget(new OutputFolder(folder.getText().trim())));
			list.add(unit);
		}
		// Editing keeps the job's id. A new job gets a random UUID, drawn again on every call
		// until OK keeps one.
		ScriptJob made = new ScriptJob(edited == null ? UUID.randomUUID() : edited.getJobId());
		made.setUnits(list);
		return made;
	}

	private void updateUnits() {
		List<IndexedUnitRow> rows = new ArrayList<>();
		// The rows are rebuilt from a freshly made job on every change.
		for (ScriptJobUnit unit : makeJob().getUnits())
			rows.add(new IndexedUnitRow(unit.getUnitNumber(), unit));
		units.setInput(rows);
	}

	@Override
	protected void okPressed() {
		ScriptJob made = makeJob();
		// If the script, the folder or every check is missing, the error is shown and the dialog
		// stays open with job unchanged.
		if (made.getUnits().isEmpty() || folder.getText().isBlank() || script.getText().isBlank()) {
			MessageDialog.openError(getShell(), getShell().getText(), "Write a script, check at least one database and choose the output folder.");
			return;
		}
		job = made;
		// A blank name falls back to the default name; any other name is trimmed.
		chosenName = name.getText().isBlank() ? "IntelliShell Script" : name.getText().trim();
		super.okPressed();
	}

	ScriptJob getJob() {
		return job;
	}

	String getName() {
		return chosenName;
	}
}
