package t3.utils.layout;

import t3.utils.Callbacks;
import t3.utils.ResourcePaths;

public class DefaultSettingsHolder {
	
	/** Gets a pre-configured default ManagedPropertyStore */
	public static ManagedPropertyStore getDefaultStore() {
		return DefaultSettingsHolder.defaultStore;
	}
	
	/**
	 * Created once when the class is first loaded, and every caller shares this instance. Its
	 * flush is registered with Callbacks.
	 */
	private static final ManagedPropertyStore defaultStore;
	
	private static WindowStateStore windowStateStore;
	
	/** Gets the window state store, loaded from its file on first use */
	public static synchronized WindowStateStore getWindowStateStore() {
		if (windowStateStore == null) {
			windowStateStore = new WindowStateStore();
			windowStateStore.loadFromFile();
		}
		return windowStateStore;
	}
	
	static {
		defaultStore = ManagedPropertyStore.openFile(ResourcePaths.resolveStoreFile("default_store.properties").toFile());
		Callbacks.register(defaultStore::flush);
	}
	
}
