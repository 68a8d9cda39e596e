package t3.mcp.context;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.eclipse.swt.widgets.Control;

/** The open tabs the AI Helper can take as context; listeners hear the id of each tab that closes. */
public class ConnectionRegistry {
	private static final String ITEM_KEY = ConnectionItem.class.getName();
	private static final ConnectionRegistry INSTANCE = new ConnectionRegistry();

	private final List<ConnectionItem> items = new CopyOnWriteArrayList<>();
	private final List<Consumer<UUID>> closeListeners = new CopyOnWriteArrayList<>();

	public static ConnectionRegistry getInstance() {
		return INSTANCE;
	}

	public List<ConnectionItem> getItems() {
		return new ArrayList<>(items);
	}

	public void register(ConnectionItem item) {
		items.add(item);
	}

	/** Registers the tab whose content is the control, once, until the control is disposed. */
	public void registerTab(Control content, ConnectionItem item) {
		if (content.getData(ITEM_KEY) != null)
			return;
		content.setData(ITEM_KEY, item);
		register(item);
		content.addDisposeListener(e -> unregister(item.tabId()));
	}

	/** The tab whose content is the control; null when it is not registered. */
	public static ConnectionItem itemOf(Control content) {
		return content == null || content.isDisposed() ? null : (ConnectionItem) content.getData(ITEM_KEY);
	}

	/** Drops the tab and tells the listeners it closed. */
	public void unregister(UUID tabId) {
		if (items.removeIf(item -> item.tabId().equals(tabId)))
			for (Consumer<UUID> listener : closeListeners)
				listener.accept(tabId);
	}

	public void addListener(Consumer<UUID> listener) {
		closeListeners.add(listener);
	}

	public void removeListener(Consumer<UUID> listener) {
		closeListeners.remove(listener);
	}
}
