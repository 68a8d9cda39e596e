/*
 * Builds and runs the export dialog. createDialogArea lays out an optional query row, a checkbox
 * table of the items, a format combo whose options panel formatChanged swaps in, the target panel
 * and the existing-files choice. Every change funnels into refresh, which pushes the query source
 * into the shared context, retargets the items through the destination panel, re-syncs the checks
 * and enables Export only when an enabled item is checked. okPressed checks the target, asks about
 * existing files, then runs ExportManager as a task under a busy cursor and reports the count or
 * the error.
 */
package t3.utils.export.ui;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.pmw.tinylog.Logger;

import t3.utils.docsview.ExportListener;
import t3.utils.export.ExportContext;
import t3.utils.export.ExportFormat;
import t3.utils.export.ExportManager;
import t3.utils.tasks.Task;
import t3.utils.tasks.TaskList;
import t3.utils.tasks.TaskManager;
import t3.utils.export.ExportOptions;
import t3.utils.export.model.ExportInfo;
import t3.utils.export.targets.FileTarget;
import t3.utils.export.labels.CountLabelProvider;
import t3.utils.export.labels.ExportStyledLabelProvider;
import t3.utils.export.labels.LinkLabelProvider;
import t3.utils.export.labels.NameLabelProvider;
import t3.utils.export.labels.TypeLabelProvider;
import t3.utils.export.ui.items.CollectionExportItem;
import t3.utils.gui.dialogs.Dialogs;
import t3.utils.swt.GridLayoutBuilder;

/**
 * The export dialog: the collections of a database with their counts (checked ones are exported),
 * the source (all documents or a query, for one collection), the format with its options, the
 * target file or folder and what to do with existing files. Export runs {@link ExportManager}.
 */
public class ExportDialog extends Dialog {
	private final String title;
	private final List<CollectionExportItem> items;
	private final ExportContext context;
	private final ExportOptions options;
	/**
	 * When true, a query row editing the first item's info is shown above the table.
	 */
	private final boolean querySource;
	private final ExportListener listener;
	private CheckboxTableViewer viewer;
	private Combo format;
	private Composite optionsArea;
	private FormatOptionsComposite formatOptions;
	private FileDestinationComposite destination;
	private QuerySourceComposite source;
	private ExistingFilesComposite existingFiles;
	/**
	 * Both formats' checkboxes write the one options.checked flag; these keep each format's value
	 * while the other format's panel is shown, starting with the header row on and the single
	 * array off.
	 */
	private boolean csvChecked = true;
	private boolean jsonChecked;

	/** The items share the options; querySource offers a query on the first item's collection. */
	public ExportDialog(Shell shell, String title, List<CollectionExportItem> items, ExportContext context, ExportOptions options,
			boolean querySource, ExportListener listener) {
		super(shell);
		this.title = title;
		this.items = items;
		this.context = context;
		this.options = options;
		this.querySource = querySource;
		this.listener = listener;
		// RESIZE lets the table, whose layout data fills both ways, grow with the shell.
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(title);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		area.setLayout(GridLayoutBuilder.create().numColumns(2).margins(10, 10).build());
		// The summary row appears only when the context has an export source, falling back to its
		// empty message when there is no summary.
		t3.utils.export.ExportSource exported = context.getExportSource();
		if (exported != null) {
			new Label(area, SWT.NONE).setText(exported.getName() + ":");
			new Label(area, SWT.NONE).setText(exported.getSummary() != null ? exported.getSummary() : exported.getEmptyMessage());
		}
		// items must hold at least one item; the query row and the target panel both edit this
		// first item's info.
		ExportInfo first = items.get(0).getExportInfo();
		if (querySource) {
			new Label(area, SWT.NONE).setText("Source:");
			// refresh returns early while destination is still null, so callbacks fired while the
			// panels are built do nothing.
			source = new QuerySourceComposite(area, first, this::refresh);
		}
		viewer = CheckboxTableViewer.newCheckList(area, SWT.BORDER | SWT.FULL_SELECTION);
		viewer.getTable().setHeaderVisible(true);
		viewer.getTable().setLinesVisible(true);
		GridData tableData = new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1);
		tableData.heightHint = 180;
		tableData.widthHint = 760;
		viewer.getTable().setLayoutData(tableData);
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		addColumn("Name", 160, new NameLabelProvider());
		addColumn("Type", 80, new TypeLabelProvider());
		addColumn("Count", 70, new CountLabelProvider());
		addColumn("Source", 200, new DelegatingStyledCellLabelProvider(new LinkLabelProvider()));
		addColumn("Target", 250, new DelegatingStyledCellLabelProvider(new ExportStyledLabelProvider()));
		ColumnViewerToolTipSupport.enableFor(viewer);
		viewer.setInput(items);
		// The item's flag is set first, then refresh re-applies every check from the items' flags
		// and re-enables the Export button.
		viewer.addCheckStateListener(e -> {
			((CollectionExportItem) e.getElement()).setSelected(e.getChecked());
			refresh();
		});

		new Label(area, SWT.NONE).setText("Format:");
		format = new Combo(area, SWT.READ_ONLY);
		for (ExportFormat f : ExportFormat.values())
			format.add(f.getLabel());
		// The combo is filled from ExportFormat.values(), so its indices are the ordinals;
		// formatChanged maps the index back the same way.
		format.select(context.getFormat().ordinal());
		format.addListener(SWT.Selection, e -> formatChanged());
		new Label(area, SWT.NONE).setText("Options:");
		optionsArea = new Composite(area, SWT.NONE);
		optionsArea.setLayout(GridLayoutBuilder.create().margins(0, 0).build());
		optionsArea.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		new Label(area, SWT.NONE).setText("Target:");
		destination = new FileDestinationComposite(area, first, this::selectedInfos, () -> context, this::refresh);
		destination.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		new Label(area, SWT.NONE);
		existingFiles = new ExistingFilesComposite(area);
		// Builds the first options panel and, now that destination exists, runs the first full
		// refresh.
		formatChanged();
		return area;
	}

	private void addColumn(String name, int width, CellLabelProvider labels) {
		TableViewerColumn column = new TableViewerColumn(viewer, SWT.NONE);
		column.getColumn().setText(name);
		column.getColumn().setWidth(width);
		column.setLabelProvider(labels);
	}

	private void formatChanged() {
		// The outgoing panel's flag is saved first, so switching CSV to JSON and back restores the
		// header choice.
		if (formatOptions != null) {
			if (formatOptions instanceof CsvOptionsComposite)
				csvChecked = options.checked;
			else if (formatOptions instanceof JsonOptionsComposite)
				jsonChecked = options.checked;
			formatOptions.dispose();
			formatOptions = null;
		}
		context.setFormat(ExportFormat.values()[format.getSelectionIndex()]);
		ExportInfo first = items.get(0).getExportInfo();
		// Formats other than JSON and CSV get no options panel, and options.checked is left
		// unchanged for them.
		if (context.getFormat() == ExportFormat.JSON) {
			options.checked = jsonChecked;
			formatOptions = new JsonOptionsComposite(optionsArea, first, context.settings, this::refresh);
		} else if (context.getFormat() == ExportFormat.CSV) {
			options.checked = csvChecked;
			formatOptions = new CsvOptionsComposite(optionsArea, first, this::refresh);
		}
		if (formatOptions != null)
			formatOptions.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// Views hold no data of their own for a BSON dump's indexes and options; they still export their documents.
		optionsArea.getParent().layout(true, true);
		refresh();
	}

	/** The infos of the checked items. */
	private List<ExportInfo> selectedInfos() {
		// Selected but disabled items are skipped; the order follows the items list.
		List<ExportInfo> infos = new ArrayList<>();
		for (CollectionExportItem item : items)
			if (item.isSelected() && !item.isDisabled())
				infos.add(item.getExportInfo());
		return infos;
	}

	private void refresh() {
		if (destination == null)
			return;
		// A query's export is named as one (FileNames).
		if (source != null)
			context.setSource(source.getSource());
		// Targets are rebuilt before viewer.refresh, so the Target column shows the new paths.
		destination.refresh();
		for (CollectionExportItem item : items)
			viewer.setChecked(item, item.isSelected());
		viewer.refresh();
		// The button is null until createButtonsForButtonBar runs, which is why that method calls
		// refresh once more.
		Control ok = getButton(IDialogConstants.OK_ID);
		if (ok != null)
			ok.setEnabled(!selectedInfos().isEmpty());
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, "Export", true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
		refresh();
	}

	@Override
	protected void okPressed() {
		List<ExportInfo> infos = selectedInfos();
		// In file mode every info gets the first item's target, so checking the first covers all
		// of them.
		if (destination.isFileMode() && infos.get(0).getTarget() == null) {
			MessageDialog.openError(getShell(), title, "Choose the file to export to.");
			return;
		}
		// distinct counts a shared path once: three infos written into one archive file give
		// existing 1, not 3.
		long existing = infos.stream().map(i -> ((FileTarget) i.getTarget()).getPath()).distinct().filter(Files::exists).count();
		// The question is skipped only when Overwrite was picked; answering no keeps the dialog
		// open.
		if (existing > 0 && !existingFiles.overwritesWithoutAsking()
				&& !MessageDialog.openQuestion(getShell(), title, existing + " target file(s) exist already. Overwrite them?"))
			return;
		ExportManager manager = new ExportManager(context);
		if (listener != null)
			listener.onExport(manager);
		// The arrays let the task's action hand the count and the exception back to the dialog.
		long[] count = { -1 };
		Exception[] error = new Exception[1];
		// The export shows in the task list, from where it can run again.
		Task task = new TaskManager().newTask().title(title).action(() -> {
			try {
				count[0] = manager.export(infos);
			} catch (Exception e) {
				error[0] = e;
				// The exception is kept for the dialog's report and also rethrown to the task.
				throw e;
			}
			return "Exported " + count[0] + " documents of " + infos.size() + " collection(s)";
		}).build();
		TaskList.getInstance().add(task);
		// showWhile runs the task on this thread, so count and error are set when it returns.
		BusyIndicator.showWhile(getShell().getDisplay(), task::run);
		if (error[0] != null) {
			Logger.error(error[0], "Export failed");
			Dialogs.showError(getShell(), title, "The export failed", error[0]);
			return;
		}
		Logger.info("Exported {} documents of {} collections as {}", count[0], infos.size(), context.getFormat());
		// An archive or single file shows the first info's target; a folder export shows the
		// settings folder.
		MessageDialog.openInformation(getShell(), title, "Exported " + count[0] + " documents of " + infos.size() + " collection(s) to "
				+ (context.getFormat() == ExportFormat.BSON_ARCHIVE || destination.isFileMode() ? infos.get(0).getTarget() : context.settings.getFolder()));
		// The dialog closes before the listener's onFinish runs.
		super.okPressed();
		if (listener != null)
			listener.onFinish();
	}
}
