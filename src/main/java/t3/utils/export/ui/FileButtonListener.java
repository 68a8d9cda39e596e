/*
 * Reacts when the file-destination button becomes selected. It enables the path field and sets the
 * export's file target. A custom, non-empty path is used as entered. Otherwise a default name is
 * built from the current format, settings and source, split by those settings, and rejoined with
 * the platform separator. Both paths end by refreshing the owner and running its change callback.
 */
package t3.utils.export.ui;

import com.google.common.base.Strings;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import t3.utils.export.PathUtils;
import t3.utils.export.targets.FileTarget;
import t3.utils.export.ui.items.FileNames;

class FileButtonListener extends SelectionAdapter {
	final FileDestinationComposite owner;

	FileButtonListener(FileDestinationComposite owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
        // SWT also fires this event when a radio button loses its selection, and this check makes
        // that case do nothing.
        if (owner.fileButton.getSelection()) {
            owner.pathField.setEnabled(true);

            // A path that was filled in by default rather than typed by the user is replaced by a
            // freshly built default.
            if (!Strings.isNullOrEmpty(owner.pathField.getPath()) && owner.pathField.isCustomPath()) {
                owner.exportConfig.setTarget(new FileTarget(PathUtils.resolve(Paths.get(owner.pathField.getPath()))));
                owner.onChange.run();
            } else {
                // build the default file name for the current export settings
                String filenameAndPath = FileNames.buildDefault(owner.contextSupplier.get().getFormat(), owner.exportConfig,
                        owner.contextSupplier.get().settings, owner.contextSupplier.get().getSource());
                // The built name is split into parts and rejoined with File.separator, so the
                // resulting path uses the local platform's separator.
                String[] currentFilenameParts = FileNames.split(filenameAndPath, owner.contextSupplier.get().settings);
                Path currentFilePath = Paths.get(String.join(File.separator, currentFilenameParts));
                owner.exportConfig.setTarget(new FileTarget(PathUtils.resolve(currentFilePath)));
            }
            // Refreshing after the target changes lets the panel show the new path.
            owner.refresh();
            owner.onChange.run();
		}
	}
}
