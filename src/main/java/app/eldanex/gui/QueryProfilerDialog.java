/*
 * Shows and changes a database's profiling level and lists what the profiler recorded. Opening the
 * dialog builds a bar with a level combo, a slow-ms field and Set and Refresh buttons, then
 * refreshes. A refresh reads the current level and slowms back into the controls and prints up to
 * 100 of the newest system.profile entries. Set Level sends the combo index and the typed
 * threshold, and each step's error message replaces the output or is added to it.
 */
package app.eldanex.gui;

import java.util.List;

import org.bson.Document;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import com.mongodb.client.MongoDatabase;

/**
 * Query Profiler: a database's profiling level, read and set with the profile command, and the
 * operations recorded in its system.profile, newest first (only those of one collection when it is
 * given).
 */
class QueryProfilerDialog extends CloseOnlyDialog {

	/**
	 * The combo index equals the profiling level, so item i is sent as level i and a reported
	 * level i selects item i.
	 */
	static final List<String> LEVELS = List.of("0 - off", "1 - slow operations", "2 - all operations");

	private final MongoDatabase database;
	private final String collection;
	private Combo level;
	private Text slowMs;
	private Text output;

	QueryProfilerDialog(Shell parent, MongoDatabase database, String collection) {
		super(parent, "Query Profiler - " + database.getName() + (collection == null ? "" : "." + collection));
		this.database = database;
		this.collection = collection;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite bar = new Composite(area, SWT.NONE);
		bar.setLayout(new GridLayout(6, false));
		new Label(bar, SWT.NONE).setText("Profiling level:");
		level = new Combo(bar, SWT.READ_ONLY);
		LEVELS.forEach(level::add);
		level.select(0);
		new Label(bar, SWT.NONE).setText("Slow (ms):");
		slowMs = new Text(bar, SWT.BORDER);
		slowMs.setText("100");
		slowMs.setLayoutData(new GridData(60, SWT.DEFAULT));
		Button set = new Button(bar, SWT.PUSH);
		set.setText("&Set Level");
		set.addListener(SWT.Selection, e -> setLevel());
		Button refresh = new Button(bar, SWT.PUSH);
		refresh.setText("&Refresh");
		refresh.addListener(SWT.Selection, e -> refresh());
		output = new Text(area, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		data.widthHint = 700;
		data.heightHint = 420;
		output.setLayoutData(data);
		refresh();
		return area;
	}

	private void setLevel() {
		try {
			Document answer = database.runCommand(profileCommand(level.getSelectionIndex(), slowMs.getText()));
			output.setText("Set: " + answer.toJson());
		} catch (RuntimeException e) {
			output.setText(e.getMessage());
		}
	}

	/** Shows the level the server reports and the operations it recorded. */
	private void refresh() {
		StringBuilder text = new StringBuilder();
		try {
			// Level -1 only reads the status; "was" holds the level in force.
			Document status = database.runCommand(new Document("profile", -1));
			Object was = status.get("was");
			if (was instanceof Number)
				level.select(((Number) was).intValue());
			if (status.get("slowms") != null)
				slowMs.setText(status.get("slowms").toString());
			text.append("Profile status: ").append(status.toJson()).append("\n\n");
		} catch (RuntimeException e) {
			text.append(e.getMessage()).append("\n\n");
		}
		// A separate try means a failed status read still lists the operations, and the reverse.
		try {
			// With a collection, only entries whose ns is "<database>.<collection>" are kept, e.g.
			// shop.orders.
			Document filter = collection == null ? new Document() : new Document("ns", database.getName() + "." + collection);
			int count = 0;
			for (Document operation : database.getCollection("system.profile").find(filter).sort(new Document("ts", -1)).limit(100)) {
				text.append(operation.toJson(CommandFormDialog.JSON)).append("\n");
				count++;
			}
			text.append(count).append(" recorded operation(s) in system.profile");
		} catch (RuntimeException e) {
			text.append(e.getMessage());
		}
		output.setText(text.toString());
	}

	/** The profile command setting a level, with the slow-operation threshold when one is typed. */
	static Document profileCommand(int level, String slowMs) {
		Document command = new Document("profile", level);
		// A blank threshold leaves slowms out, and a non-number throws NumberFormatException,
		// which setLevel shows; level 1 with " 50 " gives {profile: 1, slowms: 50}.
		if (!slowMs.isBlank())
			command.append("slowms", Integer.parseInt(slowMs.trim()));
		return command;
	}
}
