/*
 * Builds the paste form and keeps the target choices within what the target allows. On OK it
 * copies the widget states into plain fields, so callers can read them after the dialog closes and
 * its widgets are gone. setSourceAndTarget must run before open, because createDialogArea reads
 * source, target and intoSelf while building the form.
 */
package t3.utils.export;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

import app.utils.connman.ConnectionManager;

/**
 * Asks how one collection is pasted: appended to the selected collection, replacing it, or into a
 * new collection of a given name; what an appended document does when its _id exists; whether
 * indexes and collection options are copied; and, with several sources, whether the choices apply
 * to all remaining ones. Appending and replacing need an existing target that is not the source.
 */
public class CopyCollectionDialog extends TitleAreaDialog {
	private final String defaultName;
	private final boolean showApplyToAll;
	private final boolean canReplace;
	private final boolean targetExists;
	private final CopyDialogMode mode;
	private String applyToAllText = "Apply to all";
	private String source = "";
	private String target = "";
	/**
	 * True when source and target are the same collection on the same connection; it disables
	 * append and replace.
	 */
	private boolean intoSelf;

	private Button append;
	private Button replace;
	private Button createNew;
	private Text name;
	private Button newIdOnClash;
	private Button overwrite;
	private Button indexes;
	private Button options;
	private Button applyAll;

	/**
	 * Results are filled only when OK passes the name check, and they stay null or false after
	 * Cancel.
	 */
	private TargetMode targetMode;
	private InsertMode insertMode;
	private String targetName;
	private boolean copyIndexes;
	private boolean copyOptions;
	private boolean applyToAll;

	public CopyCollectionDialog(Shell parent, String defaultName, boolean showApplyToAll, boolean canReplace, boolean targetExists,
			CopyDialogMode mode) {
		super(parent);
		this.defaultName = defaultName;
		this.showApplyToAll = showApplyToAll;
		this.canReplace = canReplace;
		this.targetExists = targetExists;
		this.mode = mode;
	}

	public void setApplyToAllText(String text) {
		applyToAllText = text;
	}

	/** The source and the selected target (a null collection when the target is a database). */
	public void setSourceAndTarget(ConnectionManager sourceConnection, String sourceDatabase, String sourceCollection,
			ConnectionManager targetConnection, String targetDatabase, String targetCollection) {
		// Labels take the form "db.collection @ connection name" and appear in the title and
		// message.
		source = sourceDatabase + "." + sourceCollection + " @ " + sourceConnection.getConnectionInfo().getName();
		// A null target collection means a database was selected, so only the database name is
		// shown.
		target = targetDatabase + (targetCollection == null ? "" : "." + targetCollection) + " @ "
				+ targetConnection.getConnectionInfo().getName();
		// Calling equals on sourceCollection makes a null targetCollection give false instead of
		// throwing.
		intoSelf = targetConnection.isSameConnection(sourceConnection) && targetDatabase.equals(sourceDatabase)
				&& sourceCollection.equals(targetCollection);
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Copy Collection");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// Title and message use the labels set by setSourceAndTarget; before that call both are
		// empty strings.
		Composite area = (Composite) super.createDialogArea(parent);
		setTitle("Paste " + source);
		setMessage("Into " + target);
		Composite form = new Composite(area, SWT.NONE);
		form.setLayout(new GridLayout(1, false));
		form.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		Group targetGroup = group(form, "Target", 2);
		append = radio(targetGroup, "Append to the selected collection", 2);
		replace = radio(targetGroup, "Replace the selected collection", 2);
		createNew = radio(targetGroup, "Copy into a new collection:", 1);
		name = new Text(targetGroup, SWT.BORDER);
		name.setText(defaultName);
		name.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// For example, with an existing target, different from the source, and canReplace false,
		// append is enabled and replace is not. In DEFAULT mode append is preselected, while
		// COPY_INTO_SELF preselects a new collection.
		boolean appendable = targetExists && !intoSelf;
		append.setEnabled(appendable);
		replace.setEnabled(appendable && canReplace);
		boolean appendFirst = appendable && mode == CopyDialogMode.DEFAULT;
		append.setSelection(appendFirst);
		// Exactly one target radio starts selected, since SWT radios in one group exclude each
		// other.
		createNew.setSelection(!appendFirst);

		Group insertGroup = group(form, "When a document's _id exists in the target", 1);
		newIdOnClash = radio(insertGroup, "Insert it with a new _id", 1);
		overwrite = radio(insertGroup, "Overwrite the target's document", 1);
		// Inserting with a new _id is the default clash handling.
		newIdOnClash.setSelection(true);

		// check() selects every box it creates, so indexes and options start checked.
		indexes = check(form, "Copy indexes");
		options = check(form, "Copy collection options");
		applyAll = check(form, applyToAllText);
		// Apply-to-all overrides check()'s default and starts unchecked.
		applyAll.setSelection(false);
		// When hidden, the box still takes space, and buttonPressed ignores its state.
		applyAll.setVisible(showApplyToAll);

		// All three target radios listen, because SWT sends a selection event to the radio being
		// deselected as well as to the one selected.
		SelectionAdapter update = new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				updateEnabled();
			}
		};
		append.addSelectionListener(update);
		replace.addSelectionListener(update);
		createNew.addSelectionListener(update);
		// This first call matches the enabled widgets to the initial selection.
		updateEnabled();
		return area;
	}

	/** The insert mode is chosen only for appending; the name only for a new collection. */
	private void updateEnabled() {
		name.setEnabled(createNew.getSelection());
		newIdOnClash.setEnabled(append.getSelection());
		overwrite.setEnabled(append.getSelection());
	}

	private static Group group(Composite parent, String text, int columns) {
		Group group = new Group(parent, SWT.NONE);
		group.setText(text);
		group.setLayout(new GridLayout(columns, false));
		group.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		return group;
	}

	private static Button radio(Composite parent, String text, int span) {
		Button button = new Button(parent, SWT.RADIO);
		button.setText(text);
		button.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, span, 1));
		return button;
	}

	private static Button check(Composite parent, String text) {
		Button button = new Button(parent, SWT.CHECK);
		button.setText(text);
		button.setSelection(true);
		return button;
	}

	@Override
	protected void buttonPressed(int buttonId) {
		if (buttonId == IDialogConstants.OK_ID) {
			// Returning before super.buttonPressed keeps the dialog open with the error, so a
			// blank name is never accepted.
			if (createNew.getSelection() && name.getText().trim().isEmpty()) {
				setErrorMessage("The new collection needs a name.");
				return;
			}
			// Since one radio is always selected, the last branch means the new-collection choice.
			targetMode = append.getSelection() ? TargetMode.APPEND
					: replace.getSelection() ? TargetMode.REPLACE_TARGET : TargetMode.CREATE_NEW_TARGET;
			// This is read even when the clash radios are disabled, so it holds the last shown
			// choice, by default a new _id.
			insertMode = overwrite.getSelection() ? InsertMode.OVERWRITE_EXISTING : InsertMode.INSERT_WITH_NEW_ID_ON_CLASH;
			// The trimmed name is recorded whatever the target mode.
			targetName = name.getText().trim();
			copyIndexes = indexes.getSelection();
			copyOptions = options.getSelection();
			// A hidden checkbox can never make the choices apply to all.
			applyToAll = showApplyToAll && applyAll.getSelection();
		}
		// Cancel and other buttons pass straight through and leave the results unset.
		super.buttonPressed(buttonId);
	}

	/**
	 * Null unless OK was accepted.
	 */
	public TargetMode getTargetMode() {
		return targetMode;
	}

	public InsertMode getInsertMode() {
		return insertMode;
	}

	public String getTargetName() {
		return targetName;
	}

	public boolean isCopyIndexes() {
		return copyIndexes;
	}

	public boolean isCopyOptions() {
		return copyOptions;
	}

	public boolean isApplyToAll() {
		return applyToAll;
	}
}
