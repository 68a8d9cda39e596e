/*
 * Loads a query file, guesses its kind from the text, and opens it in a new tab of that kind. The
 * target is the selected tab's database and collection on the given connection; when that tab has
 * no collection, a target dialog asks for one. The text goes to the new tab's setQueryText and the
 * file is remembered, so later saves go back to it.
 */
package t3.eldanex.gui.editors;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.bson.Document;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

import app.eldanex.gui.AppWindow;
import app.eldanex.gui.CollectionTab;
import app.utils.connman.ConnectionManager;
import t3.eldanex.gui.aggregation.editor.AggregationTab;
import t3.eldanex.gui.navigator.SelectQueryTargetDialog;
import t3.eldanex.gui.target.CollectionInfo;
import t3.model.TargetType;
import t3.utils.tabs.TabDescriptor;
import t3.utils.ui.workspace.WorkspaceTab;

/**
 * File > Load file: a query file (a find of the query bar, an aggregation pipeline or a map-reduce)
 * opened in an editor tab of its kind on the connection, against the current tab's collection or
 * one chosen in the target dialog.
 */
public final class QueryFileLoader {
	private QueryFileLoader() {
	}

	public static void load(ConnectionManager connection) {
		Shell shell = AppWindow.getShell();
		FileDialog dialog = new FileDialog(shell, SWT.OPEN);
		dialog.setText("Load file");
		dialog.setFilterExtensions(new String[] { "*.json", "*.*" });
		// Null when the dialog is cancelled.
		String name = dialog.open();
		if (name == null)
			return;
		Path file = Paths.get(name);
		String text;
		try {
			// A read error is reported and stops the load before any tab opens.
			text = Files.readString(file);
		} catch (IOException e) {
			MessageDialog.openError(shell, "Load file", name + ": " + e.getMessage());
			return;
		}
		String kind = kindOf(text);
		WorkspaceTab current = AppWindow.getInstance().getDocumentTabs().getSelectedTab();
		TabDescriptor query = current == null ? null : current.getQuery();
		// Only the collection is checked; the target takes the id of the passed connection, not
		// that of the selected tab.
		CollectionInfo target = query == null || query.get(TabDescriptor.COLLECTION) == null ? null
			: new CollectionInfo(connection.getId(), query.get(TabDescriptor.DATABASE), query.get(TabDescriptor.COLLECTION));
		if (target == null) {
			SelectQueryTargetDialog select = new SelectQueryTargetDialog(shell,
				QueryFileTab.AGGREGATE.equals(kind) ? TargetType.AGGREGATION : TargetType.QUERY, null, new CollectionInfo(connection.getId(), null, null));
			// Stops on cancel, and when the choice has no collection.
			if (select.open() != 0 || select.getSelectedTarget() == null || select.getSelectedTarget().getCollection() == null)
				return;
			target = select.getSelectedTarget();
		}
		// Pipeline opens an AggregationTab, map-reduce a MapReduceTab, and anything else a
		// CollectionTab.
		TabDescriptor descriptor = QueryFileTab.AGGREGATE.equals(kind) ? new AggregationTab()
			: QueryFileTab.MAP_REDUCE.equals(kind) ? new MapReduceTab() : new CollectionTab();
		WorkspaceTab tab = AppWindow.getInstance().getDocumentTabs().openTab(descriptor.put(TabDescriptor.DATABASE, target.getDatabaseName())
			.put(TabDescriptor.COLLECTION, target.getCollectionName()).put(TabDescriptor.CONNECTION, target.getConnectionId()), target.getConnection());
		Object content = tab == null ? null : tab.getContentHost().getActiveContent();
		// Content that cannot take query text gets none.
		if (!(content instanceof QueryFileTab))
			return;
		try {
			((QueryFileTab) content).setQueryText(text);
			((QueryFileTab) content).setQueryFile(file);
		} catch (IllegalArgumentException e) {
			// When setQueryText throws, the file is not remembered, so Save asks for a name; the
			// tab stays open.
			MessageDialog.openError(shell, "Load file", name + ": " + e.getMessage());
		}
	}

	/** A JSON array is a pipeline, a document with "map" a map-reduce, anything else a find. */
	public static String kindOf(String text) {
		// Leading whitespace is ignored. For example, " [ {…} ]" is aggregate, {"map": …} is
		// mapReduce, and {"x": 1} or text that does not parse is find.
		if (text.strip().startsWith("["))
			return QueryFileTab.AGGREGATE;
		try {
			return Document.parse(text).containsKey("map") ? QueryFileTab.MAP_REDUCE : QueryFileTab.FIND;
		} catch (RuntimeException e) {
			return QueryFileTab.FIND;
		}
	}
}
