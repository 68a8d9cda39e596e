package t3.utils.composite;

import java.util.HashMap;
import java.util.Map;

/** Describes a part of a query bar: its type, its place among the others and its stored properties. */
public abstract class CompositeDefinition {
	private final Map<String, Object> properties;

	protected CompositeDefinition() {
		this(new HashMap<>());
	}

	protected CompositeDefinition(Map properties) {
		this.properties = new HashMap<>(properties);
	}

	public abstract int getSortOrder();

	public abstract String getType();

	public abstract CompositeWidget createWidget(CompositeContainer parent);

	public Map<String, Object> getProperties() {
		return properties;
	}
}
