package t3.utils.state;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The last saved state of each registered {@link StatefulComponent}, by its key. */
public class StateRegistry {
	private static final StateRegistry INSTANCE = new StateRegistry();

	private final Map<String, ComponentState> states = new HashMap<>();
	private final Set<StatefulComponent> registered = ConcurrentHashMap.newKeySet();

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
		if (registered.contains(component) && component.isPersistent())
			states.put(component.getStateKey(), component.getState());
	}

	public synchronized ComponentState getState(String key) {
		return states.get(key);
	}
}
