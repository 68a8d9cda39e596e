/*
 * Shows the query history and the saved queries in two tabs, each a table filled from
 * QueryHistory, and keeps the listed documents in the same order as the table rows. Open hands a
 * copy of the chosen entry to the caller's opener after closing the dialog; for a saved query the
 * copy's "text" is read again from its file. Remove and Clear change QueryHistory and then refill
 * both tables.
 */
package t3.data.history;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.bson.Document;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * View > History Manager: the queries run and the queries saved, newest first. Open (or a
 * double-click) opens the chosen query again in a tab of its kind; a saved query is read from its
 * file again.
 */
public class HistoryManagerDialog extends Dialog {
	/**
	 * All three custom ids start at IDialogConstants.CLIENT_ID, so they cannot clash with the
	 * Close button's id.
	 */
	static final int OPEN_ID = IDialogConstants.CLIENT_ID, REMOVE_ID = IDialogConstants.CLIENT_ID + 1, CLEAR_ID = IDialogConstants.CLIENT_ID + 2;

	private final Consumer<Document> opener;
	private TabFolder folder;
	/**
	 * Index 0 is the history tab and index 1 the saved-queries tab, the same order as the folder's
	 * tabs and the entries lists.
	 */
	private final Table[] tables = new Table[2];
	/**
	 * Row i of a table shows entry i of the list at the same index; fill replaces both lists so
	 * this holds after every change.
	 */
	private final List<List<Document>> entries = new ArrayList<>(List.of(new ArrayList<>(), new ArrayList<>()));

	/** The opener gets the entry chosen, its "text" read from its file for a saved query. */
	public HistoryManagerDialog(Shell parent, Consumer<Document> opener) {
		super(parent);
		this.opener = opener;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("History Manager");
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		folder = new TabFolder(area, SWT.NONE);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		data.widthHint = 850;
		data.heightHint = 400;
		folder.setLayoutData(data);
		tables[0] = table("History", "Run");
		tables[1] = table("Saved Queries", "File");
		fill();
		return area;
	}

	private Table table(String title, String last) {
		TabItem item = new TabItem(folder, SWT.NONE);
		item.setText(title);
		Table table = new Table(folder, SWT.BORDER | SWT.FULL_SELECTION | SWT.SINGLE);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		// The last column shows the file path in the saved tab and the query text in the history
		// tab.
		for (String name : new String[] { "Time", "Kind", "Connection", "Collection", last.equals("File") ? "File" : "Query" }) {
			TableColumn column = new TableColumn(table, SWT.NONE);
			column.setText(name);
			column.setWidth(name.equals("Query") || name.equals("File") ? 330 : name.equals("Time") ? 160 : 120);
		}
		// A double-click or Enter on a row acts like the Open button.
		table.addListener(SWT.DefaultSelection, e -> buttonPressed(OPEN_ID));
		item.setControl(table);
		return table;
	}

	private void fill() {
		SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for (int i = 0; i < 2; i++) {
			entries.set(i, QueryHistory.list(i == 1));
			tables[i].removeAll();
			for (Document e : entries.get(i)) {
				TableItem row = new TableItem(tables[i], SWT.NONE);
				// History rows show the query on one line with whitespace runs collapsed, e.g. a
				// line break and indent become one space.
				String query = i == 1 ? e.getString("file") : e.getString("text").replaceAll("\\s+", " ");
				// An entry without a time gets an empty Time cell.
				row.setText(new String[] { e.getDate("time") == null ? "" : time.format(e.getDate("time")), e.getString("kind"),
					e.getString("connection"), e.getString("database") + "." + e.getString("collection"), query });
			}
		}
	}

	/** The entry to open: a saved query's "text" is read from its file again, when the file is there. */
	public static Document toOpen(Document entry, boolean saved) throws java.io.IOException {
		// Works on a copy, so the listed entry keeps its stored text.
		Document open = new Document(entry);
		// When the file no longer exists, the stored text is kept.
		if (saved && Files.exists(Paths.get(entry.getString("file"))))
			open.put("text", Files.readString(Paths.get(entry.getString("file"))));
		return open;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, OPEN_ID, "Open", true);
		createButton(parent, REMOVE_ID, "Remove", false);
		createButton(parent, CLEAR_ID, "Clear", false);
		createButton(parent, IDialogConstants.CLOSE_ID, IDialogConstants.CLOSE_LABEL, false);
	}

	@Override
	protected void buttonPressed(int id) {
		// The selected tab decides which table and list are used; with no row selected entry is
		// null, so Open and Remove do nothing.
		int list = folder.getSelectionIndex();
		int index = tables[list].getSelectionIndex();
		Document entry = index < 0 ? null : entries.get(list).get(index);
		if (id == OPEN_ID && entry != null) {
			Document open;
			try {
				open = toOpen(entry, list == 1);
			} catch (java.io.IOException e) {
				MessageDialog.openError(getShell(), "History Manager", e.getMessage());
				return;
			}
			// The dialog closes before the opener runs, so the opened tab is not left behind the
			// dialog.
			close();
			opener.accept(open);
		} else if (id == REMOVE_ID && entry != null) {
			// The list is read again so rows and entries stay aligned.
			QueryHistory.remove(list == 1, entry);
			fill();
		} else if (id == CLEAR_ID && MessageDialog.openConfirm(getShell(), "History Manager", "Remove every entry of " + folder.getSelection()[0].getText() + "?")) {
			QueryHistory.clear(list == 1);
			fill();
		} else if (id == IDialogConstants.CLOSE_ID) {
			close();
		}
	}
}
