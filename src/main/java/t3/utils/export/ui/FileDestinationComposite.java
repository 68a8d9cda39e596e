/*
 * Chooses where an export writes and gives each export info its FileTarget. Folder mode shows the
 * settings folder and gives every info a default file name under it; file mode points every info
 * at the one target of exportConfig, the first item's info. pathEdited, refresh and both radio
 * listeners end in refreshTargets. The package-visible fields are shared with FileButtonListener,
 * which builds the file-mode target when File is chosen.
 */
package t3.utils.export.ui;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.Supplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

import t3.utils.export.ExportContext;
import t3.utils.export.ExportFormat;
import t3.utils.export.PathUtils;
import t3.utils.export.model.ExportInfo;
import t3.utils.export.targets.FileTarget;
import t3.utils.export.ui.items.FileNames;
import t3.utils.swt.GridLayoutBuilder;

/**
 * Where the export goes: one file (of the first item; an archive holds them all), or a folder that
 * gets one file a collection under its default name.
 */
class FileDestinationComposite extends Composite {
	final Button fileButton;
	final Button folderButton;
	final PathField pathField;
	final ExportInfo exportConfig;
	final Runnable onChange;
	final Supplier<ExportContext> contextSupplier;
	private final Supplier<List<ExportInfo>> items;

	/**
	 * items is read again on each refresh, so checking or unchecking rows changes which infos get
	 * targets.
	 */
	FileDestinationComposite(Composite parent, ExportInfo exportConfig, Supplier<List<ExportInfo>> items, Supplier<ExportContext> contextSupplier,
			Runnable onChange) {
		super(parent, SWT.NONE);
		this.exportConfig = exportConfig;
		this.items = items;
		this.contextSupplier = contextSupplier;
		this.onChange = onChange;
		setLayout(GridLayoutBuilder.create().numColumns(3).margins(0, 0).build());
		folderButton = new Button(this, SWT.RADIO);
		folderButton.setText("Folder");
		fileButton = new Button(this, SWT.RADIO);
		fileButton.setText("File");
		pathField = new PathField(this, this::pathEdited);
		pathField.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		folderButton.setSelection(true);
		pathField.setFolder(true);
		// Starts in folder mode showing the settings folder.
		pathField.setPath(context().settings.getFolder().toString());
		fileButton.addSelectionListener(new FileButtonListener(this));
		folderButton.addListener(SWT.Selection, e -> {
			if (folderButton.getSelection()) {
				pathField.setFolder(true);
				pathField.setPath(context().settings.getFolder().toString());
				refresh();
				onChange.run();
			}
		});
	}

	private ExportContext context() {
		return contextSupplier.get();
	}

	private void pathEdited() {
		// An empty path in file mode clears the target, which okPressed then reports; an empty
		// folder path leaves the settings folder as it was.
		if (fileButton.getSelection())
			exportConfig.setTarget(pathField.getPath().isEmpty() ? null : new FileTarget(PathUtils.resolve(Paths.get(pathField.getPath()))));
		else if (folderButton.getSelection() && !pathField.getPath().isEmpty())
			context().settings.setFolder(PathUtils.resolve(Paths.get(pathField.getPath())));
		refreshTargets();
		onChange.run();
	}

	/** Whether one file is chosen; a BSON folder, and several collections but into an archive, need a folder. */
	boolean isFileMode() {
		return fileButton.getSelection();
	}

	/** Shows the chosen file or folder, and gives each item its target. */
	void refresh() {
		// Three checked items as CSV give single false, which disables File and falls back to the
		// folder; three items as a BSON archive still allow one file.
		boolean single = items.get().size() <= 1 || context().getFormat() == ExportFormat.BSON_ARCHIVE;
		boolean fileAllowed = single && context().getFormat() != ExportFormat.BSON_FOLDER;
		fileButton.setEnabled(fileAllowed);
		if (!fileAllowed && fileButton.getSelection()) {
			fileButton.setSelection(false);
			folderButton.setSelection(true);
			pathField.setPath(context().settings.getFolder().toString());
		}
		// Browse opens a directory dialog unless File is selected.
		pathField.setFolder(!fileButton.getSelection());
		// A path being typed stays as typed.
		if (fileButton.getSelection() && exportConfig.getTarget() != null && !pathField.isCustomPath())
			pathField.setPath(exportConfig.getTarget().toString());
		refreshTargets();
	}

	private void refreshTargets() {
		ExportContext context = context();
		boolean archive = context.getFormat() == ExportFormat.BSON_ARCHIVE;
		for (ExportInfo info : items.get()) {
			if (fileButton.getSelection()) {
				info.setTarget(exportConfig.getTarget());
				continue;
			}
			// For an archive every info gets the name built from the first item, so all
			// collections go into one file; otherwise each info gets its own default name.
			Path path = Paths.get(String.join("/",
					FileNames.split(FileNames.buildDefault(context.getFormat(), archive ? items.get().get(0) : info, context.settings, context.getSource()),
							context.settings)));
			info.setTarget(new FileTarget(PathUtils.resolve(path)));
		}
	}
}
