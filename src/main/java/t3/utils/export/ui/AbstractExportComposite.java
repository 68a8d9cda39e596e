/*
 * Base panel for editing an export's source, holding the export info, a change callback and an
 * optional data supplier. The constructor fills the panel's grid layout and then calls the
 * subclass's buildContents. Shared helpers read query text from a chosen file into loadQueryText.
 * They also ask the user how to handle a pasted query whose text differs from the current source
 * collection's name.
 */
package t3.utils.export.ui;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.UUID;
import java.util.function.Supplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.pmw.tinylog.Logger;

import app.eldanex.gui.DataManagerUI;
import t3.utils.FileTypeFilter;
import t3.utils.SourceType;
import t3.utils.export.model.ExportInfo;
import t3.utils.export.sources.CollectionSource;
import t3.utils.gui.dialogs.DialogImage;
import t3.utils.gui.dialogs.Dialogs;
import t3.utils.swt.ControlUtils;
import t3.utils.swt.GridLayoutBuilder;
import t3.utils.swt.LayoutDataBuilder;
import t3.utils.swt.OpenFileDialog;

public abstract class AbstractExportComposite extends Composite {
	/**
	 * This is the export being edited; resolvePasteConflict reads its source collection.
	 */
	protected ExportInfo exportItem;
	protected Runnable callback;
	protected Supplier dataSupplier;

	public AbstractExportComposite(Composite parent, int style, ExportInfo ei, Runnable cb) {
		// Panels built with this constructor have a null dataSupplier.
		this(parent, style, ei, cb, null);
	}

	public AbstractExportComposite(Composite parent, int style, ExportInfo ei, Runnable cb, Supplier dataSupplier) {
		super(parent, style);
		exportItem = ei;
		callback = cb;
		this.dataSupplier = dataSupplier;

        // Zero margins let the panel sit flush inside its parent, which it fills in both
        // directions.
        setLayout(GridLayoutBuilder.create().margins(0, 0).build());
        setLayoutData(LayoutDataBuilder.create().align(SWT.FILL, SWT.FILL).grab(true, true).build());

		// This runs inside the superclass constructor, so any field initialisers in a subclass
		// have not yet run when buildContents executes.
		buildContents();
	}

	protected abstract void buildContents();

	public abstract int getSourceIndex();

	public abstract void reset();

	public abstract void loadQueryText(UUID collectionID, String text);

	@Override
	public abstract void update();

	public abstract SourceType getSource();

	/**
	 * Imports query text from an external file
	 *
	 */
	protected void importFromFile(CollectionSource collection) {
		// The source type decides both the dialog title and its file filters.
		final SourceType source = getSource();

		FileTypeFilter[] filters = source.getFileFilters();
		try {
			OpenFileDialog dlg = new OpenFileDialog(ControlUtils.getDisplay().getActiveShell(), "Open " + source.getName());
			dlg.setFilters(filters);
			File f = dlg.open();
			// A null file means the dialog was cancelled, and nothing is loaded.
			if (f != null) {
				// The file is read in the platform's default charset, so text in another encoding
				// may be garbled.
				String text = Files.readString(f.toPath(), Charset.defaultCharset());
				loadQueryText(collection.getId(), text);
			}
		} catch (Throwable ex) {
			Dialogs.showError(ControlUtils.getDisplay().getActiveShell(), "Execution Error", "Could not execute the operation. Please try again.", ex);
			Logger.error(ex, "Could not execute the operation. Please try again.");
		}

	}

	protected PasteChoice resolvePasteConflict(UUID pastedCollectionID, String pastedQueryText) {
		Object pastedCollection = DataManagerUI.getInstance().getCollections().find(pastedCollectionID, false);

		// An unknown collection or a null query text needs no decision and resolves to KEEP.
		if (pastedCollection != null && pastedQueryText != null) {
			// Only when the pasted text differs from the current source collection's name is the
			// user asked to choose.
			if (!pastedQueryText.equals(exportItem.getSourceCollection().getCollectionName())) {
				String[] options = new String[] { "Keep current collection", "Switch to query collection", "Cancel" };
				// The preselected choice is index 1, "Switch to query collection".
				int defaultOption = 1;

				int selectedOption = Dialogs.showChoice(ControlUtils.getDisplay().getActiveShell(),
										"Paste query",
										"The pasted query contains a collection name that is different from the current collection.\nWould you like to keep the current collection or switch to the collection in the pasted query?",
										DialogImage.INFORMATION.imageID, "ExportSourceComposite::pasteDifferentVersion2",
										options, defaultOption, 2);

				if (selectedOption == 0) {
					return PasteChoice.KEEP;
				} else if (selectedOption == 1) {
					return PasteChoice.SWITCH;
				}
				// Any result other than 0 or 1 cancels the paste, including the "Cancel" button at
				// index 2.
				return PasteChoice.CANCEL;
			}
			return PasteChoice.KEEP;
		}

		return PasteChoice.KEEP;
	}
}
