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

import com.mongodb.client.MongoCollection;

import app.utils.connman.ConnectionManager;
import t3.data.history.QueryHistory;

/**
 * A tab whose query is text: File > Load query reads it from a file, Save query (as) writes it to
 * one and adds it to the saved queries; each run is added to the query history.
 */
public interface QueryFileTab extends QueryTab, ScriptTab {
	String FIND = "find";
	String AGGREGATE = "aggregate";
	String MAP_REDUCE = "mapReduce";

	/** {@link #FIND}, {@link #AGGREGATE} or {@link #MAP_REDUCE}. */
	String getQueryKind();

	/** The query as the file holds it. */
	String getQueryText();

	/** Shows the query of the text; IllegalArgumentException when the text holds no such query. */
	void setQueryText(String text);

	/** The file the query was last loaded from or saved to, or null. */
	Path getQueryFile();

	void setQueryFile(Path file);

	ConnectionManager getConnectionManager();

	MongoCollection<Document> getCollection();

	@Override
	default void loadQuery() {
		Shell shell = getControl().getShell();
		FileDialog dialog = new FileDialog(shell, SWT.OPEN);
		dialog.setText("Load query");
		dialog.setFilterExtensions(new String[] { "*.json", "*.*" });
		String name = dialog.open();
		if (name == null)
			return;
		try {
			setQueryText(Files.readString(Paths.get(name)));
			setQueryFile(Paths.get(name));
		} catch (IOException | IllegalArgumentException e) {
			MessageDialog.openError(shell, "Load query", name + ": " + e.getMessage());
		}
	}

	@Override
	default void saveQuery() {
		if (getQueryFile() == null)
			saveQueryAs();
		else
			saveQueryTo(getQueryFile());
	}

	@Override
	default void saveQueryAs() {
		FileDialog dialog = new FileDialog(getControl().getShell(), SWT.SAVE);
		dialog.setText("Save query as");
		dialog.setFilterExtensions(new String[] { "*.json", "*.*" });
		dialog.setFileName(getCollection().getNamespace().getCollectionName() + "-" + getQueryKind() + ".json");
		dialog.setOverwrite(true);
		String name = dialog.open();
		if (name != null)
			saveQueryTo(Paths.get(name));
	}

	/** Writes the query to the file and adds it to the saved queries. */
	default void saveQueryTo(Path file) {
		String text;
		try {
			text = getQueryText();
			Files.writeString(file, text);
		} catch (IOException | IllegalArgumentException e) {
			MessageDialog.openError(getControl().getShell(), "Save query", file + ": " + e.getMessage());
			return;
		}
		setQueryFile(file);
		QueryHistory.recordSaved(file.toAbsolutePath(), getQueryKind(), getConnectionManager().getConnectionInfo().getName(),
			getCollection().getNamespace().getDatabaseName(), getCollection().getNamespace().getCollectionName(), text);
	}

	/** Adds the query to the history of queries run. */
	default void recordRun() {
		QueryHistory.record(getQueryKind(), getConnectionManager().getConnectionInfo().getName(), getCollection().getNamespace().getDatabaseName(),
			getCollection().getNamespace().getCollectionName(), getQueryText());
	}
}
