package t3.utils.state;

import java.lang.reflect.Constructor;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import org.pmw.tinylog.Logger;

/**
 * An object whose state is saved while the program runs and that is built again from it. A restoring
 * class has a constructor taking its state (a {@link StateDocument} subclass) and {@link Params}; that
 * constructor calls {@link #initState()} to take its own saved values.
 */
public interface Stateful {
	StateDocument toStateDocument();

	/** The object is dropped: it saves no state any more. */
	void release();

	/** Takes this object's own saved values (not those of the objects it holds). */
	void readState(StateDocument state);

	/** Takes the saved values of the state being restored, when called from a restoring constructor. */
	default void initState() {
		StateDocument state = Store.restoring.peek();
		if (state != null)
			readState(state);
	}

	/** Keeps the state as the last saved one of the type. */
	static void save(Class type, StateDocument state) {
		Store.saved.put(type, state);
	}

	/** Builds an object of the type from the last state saved for it; null when none is saved or it fails. */
	static Object restore(Class type, Params params) {
		StateDocument state = Store.saved.get(type);
		return state == null ? null : restore(type, state, params);
	}

	/** Builds the object that the state names (its {@link StateDocument#TYPE}), which must be of the type. */
	static Stateful restore(Class type, Map data, Params params) {
		try {
			Class<?> target = Class.forName((String) data.get(StateDocument.TYPE));
			if (!type.isAssignableFrom(target))
				return null;
			for (Constructor<?> c : target.getDeclaredConstructors()) {
				Class<?>[] types = c.getParameterTypes();
				if (types.length == 2 && StateDocument.class.isAssignableFrom(types[0]) && types[1].isInstance(params)) {
					StateDocument state = (StateDocument) types[0].getDeclaredConstructor().newInstance();
					state.putAll(data);
					c.setAccessible(true);
					Store.restoring.push(state);
					try {
						return (Stateful) c.newInstance(state, params);
					} finally {
						Store.restoring.pop();
					}
				}
			}
		} catch (ReflectiveOperationException | RuntimeException e) {
			Logger.warn(e, "Could not restore {}", type.getSimpleName());
		}
		return null;
	}

	/** The saved states, and the states being restored (innermost first). */
	final class Store {
		static final Map<Class, StateDocument> saved = new HashMap<>();
		static final Deque<StateDocument> restoring = new ArrayDeque<>();

		private Store() {
		}
	}
}
