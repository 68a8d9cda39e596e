package t3.utils.config.keys;

/** Keys of {@link t3.utils.layout.ConfigRegistry} settings, each with its default. */
public enum ConfigKey {
	/** The global toolbar's layout: "A" or "B" (B adds the support links to the Help menu). */
	GlobalToolbar("A"),
	QuickstartEnabled("true");

	private final String defaultValue;

	ConfigKey(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getDefaultValue() {
		return defaultValue;
	}
}
