package app.eldanex.gui;

import java.util.UUID;

import app.utils.connman.ConnectionManager;
import t3.core.ConnectionRegistry;

/** The data sources of the user interface: the open connections, found by their item id. */
public class DataManagerUI {
	private static final DataManagerUI INSTANCE = new DataManagerUI();
	private final Collections collections = new Collections();

	public static DataManagerUI getInstance() {
		return INSTANCE;
	}

	public Collections getCollections() {
		return collections;
	}

	/** The open connections that hold the collections. */
	public static class Collections {
		/** The open connection of this id; with saved, also a saved connection that is not open. */
		public Object find(UUID id, boolean saved) {
			for (ConnectionManager manager : ConnectionRegistry.getInstance().getManagers())
				if (manager.getItemInfo().getId().equals(id))
					return manager;
			if (saved)
				for (Object entry : ConnectionRegistry.getInstance().getConnections())
					if (UUID.nameUUIDFromBytes(((app.utils.connman.ConnectionEntry) entry).getId().getBytes()).equals(id))
						return entry;
			return null;
		}
	}
}
