/*
 * Manages the saved SQL connections. The list loaded from SqlConnectionStore at construction is
 * shown in a list widget. Each add, edit or removal changes that list and saves it whole before
 * the widget is rebuilt, which keeps list index i matched to connections.get(i). When a
 * migrateFromSql action is given, an extra button closes the dialog and then runs it.
 */
package t3.utils.sqlexport.ui;

import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

import t3.utils.sqlexport.SqlConnectionInfo;
import t3.utils.sqlexport.SqlConnectionStore;

/** File > Manage SQL Connections: the saved SQL connections, added, edited and removed here. */
public class SqlConnectionsDialog extends Dialog {
	private final List<SqlConnectionInfo> connections = SqlConnectionStore.load();
	private final Runnable migrateFromSql;
	private org.eclipse.swt.widgets.List list;

	/** migrateFromSql, when given, starts a migration from SQL after this dialog closes. */
	public SqlConnectionsDialog(Shell parent, Runnable migrateFromSql) {
		super(parent);
		this.migrateFromSql = migrateFromSql;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Manage SQL Connections");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		area.setLayout(new GridLayout(2, false));
		list = new org.eclipse.swt.widgets.List(area, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL);
		list.setLayoutData(new GridData(420, 200));
		Composite buttons = new Composite(area, SWT.NONE);
		buttons.setLayout(new GridLayout(1, true));
		// A new info joins the list only when its dialog returns OK, so cancelling an add leaves
		// nothing behind.
		button(buttons, "Add...", () -> edit(new SqlConnectionInfo(), true));
		button(buttons, "Edit...", () -> {
			if (list.getSelectionIndex() >= 0)
				edit(connections.get(list.getSelectionIndex()), false);
		});
		button(buttons, "Remove", () -> {
			int i = list.getSelectionIndex();
			if (i >= 0 && MessageDialog.openConfirm(getShell(), "Remove", "Remove the SQL connection " + connections.get(i).name + "?")) {
				connections.remove(i);
				SqlConnectionStore.save(connections);
				refresh();
			}
		});
		if (migrateFromSql != null)
			button(buttons, "Migrate to MongoDB...", () -> {
				close();
				migrateFromSql.run();
			});
		list.addListener(SWT.DefaultSelection, e -> edit(connections.get(list.getSelectionIndex()), false));
		refresh();
		return area;
	}

	private void button(Composite parent, String text, Runnable action) {
		Button b = new Button(parent, SWT.PUSH);
		b.setText(text);
		b.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		b.addListener(SWT.Selection, e -> action.run());
	}

	/**
	 * SqlConnectionDialog writes into info directly. For an existing entry the change is therefore
	 * already in the list and only needs saving, while a new entry is appended first.
	 */
	private void edit(SqlConnectionInfo info, boolean added) {
		if (new SqlConnectionDialog(getShell(), info).open() != OK)
			return;
		if (added)
			connections.add(info);
		SqlConnectionStore.save(connections);
		refresh();
	}

	private void refresh() {
		list.removeAll();
		connections.forEach(c -> list.add(c.toString()));
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.CLOSE_ID, IDialogConstants.CLOSE_LABEL, true);
	}

	@Override
	protected void buttonPressed(int buttonId) {
		// Every bar button, here only Close, just closes the dialog. Changes are not reported
		// through the return code, because each one is saved as it happens.
		close();
	}
}
