package t3.utils.config.keys;

/** Keys of {@link t3.utils.layout.ConfigRegistry} settings, each with its default. */
public enum ConfigKey {
	/** The global toolbar's layout: "A" or "B" (B adds the support links to the Help menu). */
	GlobalToolbar("A"),
	QuickstartEnabled("true"),
	/** Whether the quickstart tab was left open: it shows at start again while the quickstart is enabled. */
	QuickstartVisible("true");

	private final String defaultValue;

	ConfigKey(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getDefaultValue() {
		return defaultValue;
	}
}
