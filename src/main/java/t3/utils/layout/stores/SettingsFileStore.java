package t3.utils.layout.stores;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.swt.widgets.Control;
import org.pmw.tinylog.Logger;

import t3.utils.ResourcePaths;
import t3.utils.SettingsStore;
import t3.utils.layout.PropertiesSavedListener;

/**
 * A settings file of the settings folder, read when created; saving writes it and tells the
 * listeners which keys changed.
 */
public class SettingsFileStore {

	private final String fileName;
	private final Map<Object, Object> settings;
	private final List<PropertiesSavedListener> listeners = new CopyOnWriteArrayList<>();

	protected SettingsFileStore(String fileName) {
		this.fileName = fileName;
		this.settings = SettingsStore.getInstance().load(ResourcePaths.resolveSettingsFile(fileName));
	}

	public synchronized String get(String key) {
		Object value = settings.get(key);
		return value == null ? "" : value.toString();
	}

	/** Writes the values given into the file; the listeners hear of the keys whose value changed. */
	public void save(Map<String, String> values) {
		List<String> modified = new ArrayList<>();
		synchronized (this) {
			values.forEach((key, value) -> {
				if (!Objects.equals(get(key), value == null ? "" : value))
					modified.add(key);
				settings.put(key, value == null ? "" : value);
			});
			SettingsStore.getInstance().save(ResourcePaths.resolveSettingsFile(fileName), settings);
		}
		if (modified.isEmpty())
			return;
		for (PropertiesSavedListener listener : listeners) {
			try {
				listener.onPropertiesSaved(modified);
			} catch (RuntimeException e) {
				Logger.error(e, "A listener of {} failed", fileName);
			}
		}
	}

	/** Adds a listener that is removed when its owner is disposed. */
	public void addListener(PropertiesSavedListener listener, Control owner) {
		listeners.add(listener);
		owner.addDisposeListener(e -> listeners.remove(listener));
	}
}
