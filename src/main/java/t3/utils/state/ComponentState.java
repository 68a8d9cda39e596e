package t3.utils.state;

/** The saved state of a {@link StatefulComponent}; it names the class that restores it. */
public class ComponentState extends StateDocument {
	public ComponentState() {
	}

	public ComponentState(Class type) {
		put(TYPE, type.getName());
	}
}
