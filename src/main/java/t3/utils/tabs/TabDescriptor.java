package t3.utils.tabs;

import java.util.HashMap;
import java.util.Map;

import t3.utils.AppFeature;

/** Describes a tab: its type, the data it opens on, and how its content is made. */
public abstract class TabDescriptor {
	public static final String CONNECTION = "connection";
	public static final String DATABASE = "database";
	public static final String COLLECTION = "collection";

	private final Map<String, Object> data;

	protected TabDescriptor() {
		this(new HashMap<>());
	}

	/** Rebuilds a descriptor from the data it was stored as. */
	protected TabDescriptor(Map data) {
		this.data = new HashMap<>(data);
	}

	public abstract int getVersion();

	public abstract String getType();

	public abstract TabContent createTabContent(TabContainer container);

	/** The feature the tab is gated by; null for none. */
	public AppFeature getAppFeature() {
		return null;
	}

	public String get(String key) {
		Object v = data.get(key);
		return v == null ? null : v.toString();
	}

	public TabDescriptor put(String key, Object value) {
		data.put(key, value);
		return this;
	}

	public Map<String, Object> toMap() {
		Map<String, Object> map = new HashMap<>(data);
		map.put("type", getType());
		map.put("version", getVersion());
		return map;
	}

	/** The tab's title: the collection's name, or the type. */
	public String getTitle() {
		return get(COLLECTION) != null ? get(COLLECTION) : getType();
	}
}
