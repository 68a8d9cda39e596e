/*
 * A path text with a Browse button that tells program-set text apart from user edits. setPath
 * raises the setting flag around setText, so its modify event neither marks the path custom nor
 * calls onEdit. Typed or browsed text calls onEdit and counts as custom unless blank. The folder
 * flag picks the dialog Browse opens.
 */
package t3.utils.export.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Text;

import t3.utils.swt.GridLayoutBuilder;

/** A path text with a Browse button; a path the user typed or browsed is custom, one set by the program is not. */
class PathField extends Composite {
	private final Text text;
	private final Button browse;
	private boolean customPath;
	private boolean folder;
	private boolean setting;

	PathField(Composite parent, Runnable onEdit) {
		super(parent, SWT.NONE);
		setLayout(GridLayoutBuilder.create().numColumns(2).margins(0, 0).build());
		text = new Text(this, SWT.BORDER);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		text.addModifyListener(e -> {
			if (!setting) {
				// Clearing the text makes the path non-custom again, so the owner can fill in a
				// default.
				customPath = !text.getText().isBlank();
				onEdit.run();
			}
		});
		browse = new Button(this, SWT.PUSH);
		browse.setText("Browse...");
		browse.addListener(SWT.Selection, e -> {
			String chosen;
			if (folder) {
				DirectoryDialog dialog = new DirectoryDialog(getShell());
				dialog.setFilterPath(text.getText());
				chosen = dialog.open();
			} else {
				FileDialog dialog = new FileDialog(getShell(), SWT.SAVE);
				dialog.setFileName(text.getText());
				chosen = dialog.open();
			}
			// A cancelled dialog returns null and leaves the text; a chosen path goes through
			// setText and so counts as custom.
			if (chosen != null)
				text.setText(chosen);
		});
	}

	String getPath() {
		// Surrounding whitespace is dropped, so a text of only spaces reads as empty.
		return text.getText().strip();
	}

	/** Shows a path chosen by the program. */
	void setPath(String path) {
		setting = true;
		text.setText(path);
		setting = false;
	}

	boolean isCustomPath() {
		return customPath;
	}

	void setFolder(boolean folder) {
		this.folder = folder;
	}

	@Override
	public void setEnabled(boolean enabled) {
		// The text and button are disabled too, so they also show as disabled.
		super.setEnabled(enabled);
		text.setEnabled(enabled);
		browse.setEnabled(enabled);
	}
}
