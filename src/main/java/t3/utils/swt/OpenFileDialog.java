/*
 * Wraps an SWT open-file dialog: the constructor sets its title, setFilters turns each filter into
 * a name and an extension, and open turns the chosen path into a File.
 */
package t3.utils.swt;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

import t3.utils.FileTypeFilter;

/** A file dialog that opens one existing file. */
public class OpenFileDialog {
	private final FileDialog dialog;

	public OpenFileDialog(Shell shell, String title) {
		dialog = new FileDialog(shell, SWT.OPEN);
		dialog.setText(title);
	}

	public void setFilters(FileTypeFilter[] filters) {
		String[] names = new String[filters.length];
		String[] extensions = new String[filters.length];
		// Each name and extension share an index, because the dialog pairs filter names with
		// extensions by position.
		for (int i = 0; i < filters.length; i++) {
			names[i] = filters[i].getName();
			extensions[i] = filters[i].getExtension();
		}
		dialog.setFilterNames(names);
		dialog.setFilterExtensions(extensions);
	}

	/** The chosen file, or null when cancelled. */
	public File open() {
		String path = dialog.open();
		return path == null ? null : new File(path);
	}
}
