/*
 * Turns the AI Helper's filtered context selections into collection export items and opens the
 * export dialog on them. The constructor looks up each selection's connection among the open ones,
 * wraps its database and collection as a source sharing one ExportOptions, and marks the item
 * whose selection equals the active one. export builds the selector under a busy cursor, then
 * either reports that there is nothing to export or opens the dialog with these items and options.
 */
package t3.eldanex.gui.chatGPT.context;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Shell;
import org.pmw.tinylog.Logger;

import app.eldanex.gui.AppWindow;
import app.utils.connman.ConnectionManager;
import t3.utils.docsview.ExportListener;
import t3.utils.export.ExportContext;
import t3.utils.export.ExportOptions;
import t3.utils.export.ExportSettings;
import t3.utils.export.model.ExportInfo;
import t3.utils.export.sources.CollectionSource;
import t3.utils.export.ui.ExportDialog;
import t3.utils.export.ui.items.CollectionExportItem;

/**
 * The collections of the AI Helper's context as the sources of an export: one export item each, on
 * its open connection; the active context's collection is the selected source.
 */
class AiHelperSourceSelector {
	/**
	 * Raw list of CollectionExportItem, in the order of the filtered selections.
	 */
	final List sources = new ArrayList<>();
	/**
	 * Stays null when there is no active selection or its connection is not open.
	 */
	CollectionExportItem selectedSource;
	/**
	 * The same instance goes into every item's ExportInfo and to the dialog.
	 */
	private final ExportOptions options = new ExportOptions();

	AiHelperSourceSelector(AiContextSelection selection) {
		ConnectionFinder finder = new ConnectionFinder(AppWindow.getInstance());
		ContextSelection active = selection.getActiveSelection().orElse(null);
		for (Object item : selection.getFilteredSelections()) {
			ContextSelection context = (ContextSelection) item;
			ConnectionManager connection = finder.byId(context.connectionId());
			// Selections on connections that are not open are skipped, so there can be fewer items
			// than selections.
			if (connection == null)
				continue;
			CollectionSource source = new CollectionSource(connection, context.database(), context.collection());
			CollectionExportItem export = CollectionExportItem.of(new ExportInfo(source, options), source.isLocked());
			sources.add(export);
			if (context.equals(active))
				selectedSource = export;
		}
	}

	/** Opens the export dialog on the sources; says what to choose when there are none. */
	static void export(Shell shell, AiContextSelection selection) {
		// A one-element array lets the lambda hand the new selector back out.
		AiHelperSourceSelector[] selector = new AiHelperSourceSelector[1];
		BusyIndicator.showWhile(shell.getDisplay(), () -> selector[0] = new AiHelperSourceSelector(selection));
		AiHelperExportSource source = new AiHelperExportSource(selector[0]);
		if (selector[0].sources.isEmpty()) {
			MessageDialog.openInformation(shell, source.getName(), source.getEmptyMessage() + " of open connections first.");
			return;
		}
		ExportContext context = new ExportContext(new ExportSettings(Paths.get(System.getProperty("user.home"))));
		context.setExportSource(source);
		new ExportDialog(shell, "Export " + source.getName(), selector[0].sources, context, selector[0].options, false, new ExportListener() {
			@Override
			public void onFinish() {
				Logger.info("Export of the AI Helper's sources finished");
			}
		}).open();
	}
}
