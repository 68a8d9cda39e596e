package t3.utils.state;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bson.Document;
import org.pmw.tinylog.Logger;

/**
 * The last saved state of each registered {@link StatefulComponent}, by its key; kept in the settings
 * folder too, so that the component is built again from it after a restart.
 */
public class StateRegistry {
	private static final String CLASS = "class", VALUES = "values";
	private static final StateRegistry INSTANCE = new StateRegistry();

	private final Map<String, ComponentState> states = new HashMap<>();
	private final Set<StatefulComponent> registered = ConcurrentHashMap.newKeySet();
	private final t3.utils.layout.ManagedPropertyStore store = t3.utils.layout.DefaultSettingsHolder.getDefaultStore().subStore("ComponentStates");

	public static StateRegistry getInstance() {
		return INSTANCE;
	}

	public void register(StatefulComponent component) {
		registered.add(component);
		save(component);
	}

	public void unregister(StatefulComponent component) {
		registered.remove(component);
	}

	/** Keeps the state of a registered, persistent component. */
	public synchronized void save(StatefulComponent component) {
		if (registered.contains(component) && component.isPersistent()) {
			ComponentState state = component.getState();
			states.put(component.getStateKey(), state);
			store.put(component.getStateKey(), new Document(CLASS, state.getClass().getName()).append(VALUES, new Document(state)).toJson());
		}
	}

	/** The state saved under the key in this run, else the one kept in the settings; null when none is. */
	public synchronized ComponentState getState(String key) {
		String kept = store.get(key, null);
		if (states.containsKey(key) || kept == null)
			return states.get(key);
		try {
			Document saved = Document.parse(kept);
			ComponentState state = (ComponentState) Class.forName(saved.getString(CLASS)).getDeclaredConstructor().newInstance();
			state.putAll(saved.get(VALUES, Document.class));
			states.put(key, state);
		} catch (ReflectiveOperationException | RuntimeException e) {
			Logger.warn(e, "Could not read the saved state {}", key);
		}
		return states.get(key);
	}
}
