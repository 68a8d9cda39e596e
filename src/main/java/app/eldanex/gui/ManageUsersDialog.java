/*
 * Lists, inspects, adds and drops the users or roles of one database, each action sending a
 * command and writing the server's reply or the error message into the answer box. The roles flag,
 * fixed in the constructor, picks the command names and form fields, and kind supplies the
 * matching wording. The list is built when the dialog area is created and rebuilt after a
 * successful add or drop. Selecting a name fetches its details with privileges.
 */
package app.eldanex.gui;

import java.util.ArrayList;
import java.util.List;

import org.bson.Document;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import app.utils.connman.ConnectionManager;

/**
 * Database > Manage Users and Manage Roles: the users (or roles) of a database, listed with
 * usersInfo (rolesInfo), added with createUser (createRole) and dropped with dropUser (dropRole).
 * The server's answer to each command is shown below the list.
 */
class ManageUsersDialog extends CloseOnlyDialog {

	private final ConnectionManager connection;
	private final String database;
	/**
	 * True for roles: listRoleNames, rolesInfo, createRole and dropRole are used instead of the
	 * user commands.
	 */
	private final boolean roles;
	private final String kind;
	private org.eclipse.swt.widgets.List names;
	private Text answer;

	ManageUsersDialog(Shell parent, ConnectionManager connection, String database, boolean roles) {
		super(parent, "Manage " + (roles ? "Role" : "User") + "s - " + database);
		this.connection = connection;
		this.database = database;
		this.roles = roles;
		this.kind = roles ? "Role" : "User";
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		area.setLayout(new GridLayout(2, false));
		names = new org.eclipse.swt.widgets.List(area, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL);
		GridData listData = new GridData(SWT.FILL, SWT.FILL, true, true);
		listData.widthHint = 260;
		listData.heightHint = 180;
		names.setLayoutData(listData);
		names.addListener(SWT.Selection, e -> showDetails());
		Composite buttons = new Composite(area, SWT.NONE);
		buttons.setLayout(new GridLayout(1, true));
		buttons.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		button(buttons, "&Add " + kind + "...", this::add);
		button(buttons, "&Drop " + kind, this::drop);
		button(buttons, "&Refresh", this::list);
		answer = new Text(area, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.WRAP);
		GridData answerData = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		answerData.widthHint = 560;
		answerData.heightHint = 220;
		answer.setLayoutData(answerData);
		// The answer box must exist before this first fill, because list writes its count or error
		// there.
		list();
		return area;
	}

	private static void button(Composite parent, String text, Runnable action) {
		Button button = new Button(parent, SWT.PUSH);
		button.setText(text);
		button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		button.addListener(SWT.Selection, e -> action.run());
	}

	private void list() {
		names.removeAll();
		try {
			(roles ? connection.listRoleNames(database) : connection.listUserNames(database)).forEach(names::add);
			// Counts the items just added, e.g. three users in test give "3 user(s) in test".
			answer.setText(names.getItemCount() + " " + kind.toLowerCase() + "(s) in " + database);
		} catch (RuntimeException e) {
			answer.setText(e.getMessage());
		}
	}

	private void showDetails() {
		if (names.getSelectionCount() != 1)
			return;
		try {
			// Sends e.g. {usersInfo: "<name>", showPrivileges: true}; run shows the reply.
			run(new Document(roles ? "rolesInfo" : "usersInfo", names.getSelection()[0]).append("showPrivileges", true));
		} catch (RuntimeException e) {
			answer.setText(e.getMessage());
		}
	}

	private void add() {
		CommandFormDialog form = new CommandFormDialog(getShell(), "Add " + kind, "A " + kind.toLowerCase() + " of " + database
				+ "; roles are names of roles in this database, separated by commas.") {
			Text name;
			Text secret;
			Text granted;

			@Override
			protected void createFields(Composite form) {
				name = field(form, kind + " name:", "", SWT.NONE);
				secret = roles ? field(form, "Privileges (JSON array):", "[]", SWT.MULTI | SWT.V_SCROLL) : field(form, "Password:", "", SWT.PASSWORD);
				granted = field(form, "Roles:", roles ? "" : "read", SWT.NONE);
			}

			@Override
			protected void apply() {
				// The error goes to this dialog's answer box and is then rethrown to
				// CommandFormDialog.
				try {
					ManageUsersDialog.this.run(createCommand(roles, database, name.getText(), secret.getText(), granted.getText()));
				} catch (RuntimeException e) {
					answer.setText(e.getMessage());
					throw e;
				}
			}
		};
		// The list is refreshed only when the form returns OK.
		if (form.open() == OK)
			list();
	}

	private void drop() {
		if (names.getSelectionCount() != 1)
			return;
		String name = names.getSelection()[0];
		// Nothing is sent unless the user confirms; on success the list is rebuilt, and on failure
		// the error replaces the answer.
		if (MessageDialog.openConfirm(getShell(), "Drop " + kind, "Drop the " + kind.toLowerCase() + " " + name + " of " + database + "?")) {
			try {
				answer.setText(run(new Document(roles ? "dropRole" : "dropUser", name)));
				list();
			} catch (RuntimeException e) {
				answer.setText(e.getMessage());
			}
		}
	}

	/** Sends a command to the database; the answer is shown, and returned as text. */
	private String run(Document command) {
		// The command runs on this dialog's database and the reply is formatted with
		// CommandFormDialog.JSON; runCommand errors reach the caller, which shows them.
		String text = connection.getDatabase(database).runCommand(command).toJson(CommandFormDialog.JSON);
		answer.setText(text);
		return text;
	}

	/** createUser or createRole, from the form's input. */
	static Document createCommand(boolean roles, String database, String name, String secret, String granted) {
		if (name.isBlank())
			throw new IllegalArgumentException("Enter a name.");
		// Roles are split on commas, blank entries skipped and each trimmed, all tied to this
		// database: "read, ,dbAdmin" in test gives [{role: "read", db: "test"}, {role: "dbAdmin",
		// db: "test"}].
		List<Document> grantedRoles = new ArrayList<>();
		for (String role : granted.split(","))
			if (!role.isBlank())
				grantedRoles.add(new Document("role", role.trim()).append("db", database));
		// For roles the second field is parsed as an array of privilege documents; for users it is
		// sent unchanged as pwd, while the name is trimmed.
		if (roles)
			return new Document("createRole", name.trim()).append("privileges", CommandFormDialog.parseDocuments(secret)).append("roles", grantedRoles);
		return new Document("createUser", name.trim()).append("pwd", secret).append("roles", grantedRoles);
	}
}
