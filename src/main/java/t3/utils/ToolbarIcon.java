package t3.utils;

/** The global toolbar's icons, named by the id that usage tracking logs. */
public enum ToolbarIcon {
	MONGOTOSQL("mongotosql");

	private final String id;

	ToolbarIcon(final String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
