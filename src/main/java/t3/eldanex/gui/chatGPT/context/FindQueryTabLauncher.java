package t3.eldanex.gui.chatGPT.context;

import java.util.List;

import org.bson.Document;

import app.eldanex.gui.AppWindow;
import app.eldanex.gui.CollectionView;
import t3.utils.ui.workspace.WorkspaceTab;

/** Opens a find from an AI answer in the collection's tab: its filter and projection in the query bar, then runs it. */
class FindQueryTabLauncher {
	private final AppWindow appWindow;
	private final LaunchRequest request;

	FindQueryTabLauncher(AppWindow appWindow, LaunchRequest request) {
		this.appWindow = appWindow;
		this.request = request;
	}

	void open() {
		WorkspaceTab tab = appWindow.openCollection(request.connection(), request.database(), request.target().value());
		if (tab == null || !(tab.getContentHost().getActiveContent() instanceof CollectionView))
			return;
		CollectionView view = (CollectionView) tab.getContentHost().getActiveContent();
		String filter = request.initialInput();
		String projection = "{}";
		try {
			// find(filter, projection): both are read as JSON; other code goes to the filter as it is.
			List<?> arguments = Document.parse("{\"find\": [" + filter + "]}").getList("find", Object.class);
			filter = arguments.isEmpty() ? "{}" : ((Document) arguments.get(0)).toJson();
			projection = arguments.size() > 1 ? ((Document) arguments.get(1)).toJson() : projection;
		} catch (RuntimeException e) {
			// The query bar shows the text, and running it says what is wrong with it.
		}
		view.setQuery(filter, projection, "{}", 0, 0);
		view.runQuery();
	}
}
