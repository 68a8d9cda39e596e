package t3.utils.state;

/** The saved state of a {@link StatefulComponent}; it names the class that restores it. */
public class ComponentState extends StateDocument {
	public ComponentState() {
	}

	public ComponentState(Class type) {
		put(TYPE, type.getName());
	}

	/** A state holding the values of the map. */
	public ComponentState(java.util.Map values) {
		putAll(values);
	}

	/** Where the restored component shows: 0 unless the state says otherwise. */
	public int getViewType() {
		return 0;
	}

	/** The name of the component the state restores. */
	public String getType() {
		return (String) get(TYPE);
	}

	/** Builds the component the state names (its {@link #TYPE}); null when it cannot be built. */
	public StatefulComponent createBinding(StateParams params) {
		return (StatefulComponent) Stateful.restore(StatefulComponent.class, this, params);
	}
}
