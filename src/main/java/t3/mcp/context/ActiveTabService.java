package t3.mcp.context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import app.eldanex.gui.AppWindow;
import t3.utils.ui.workspace.WorkspaceTab;

/** The tab shown in the main window as the AI Helper sees it, and the listeners told when another is shown. */
public class ActiveTabService {
	private static final ActiveTabService INSTANCE = new ActiveTabService();

	private final List<Consumer<ConnectionItem>> listeners = new CopyOnWriteArrayList<>();

	public static ActiveTabService getInstance() {
		return INSTANCE;
	}

	/** The registered tab shown in the main window; null when the tab shown is none of them. */
	public ConnectionItem getActiveTab() {
		AppWindow window = AppWindow.getInstance();
		WorkspaceTab selected = window == null ? null : window.getDocumentTabs().getSelectedTab();
		return selected == null ? null : ConnectionRegistry.itemOf(selected.getItem().getControl());
	}

	public void addTabListener(Consumer<ConnectionItem> listener) {
		listeners.add(listener);
	}

	public void removeTabListener(Consumer<ConnectionItem> listener) {
		listeners.remove(listener);
	}

	/** Another tab is shown: tells the listeners which. */
	public void refresh() {
		ConnectionItem active = getActiveTab();
		for (Consumer<ConnectionItem> listener : listeners)
			listener.accept(active);
	}
}
