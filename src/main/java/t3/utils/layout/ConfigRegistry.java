package t3.utils.layout;

import java.time.ZoneId;
import java.util.Map;

import t3.utils.ResourcePaths;
import t3.utils.SettingsStore;

/** The program's configuration, kept in "config.settings" in the settings folder. */
public class ConfigRegistry {

	private static ConfigRegistry instance;

	private final Map settings;
	private final ViewOptions viewOptions = new ViewOptions();

	private ConfigRegistry() {
		settings = SettingsStore.getInstance().load(ResourcePaths.resolveSettingsFile("config.settings"));
		viewOptions.setVisibleAndRefresh(read("view.visible", true), false);
		viewOptions.setEnabledAndRefresh(read("view.enabled", true), false);
		viewOptions.setDirtyAndRefresh(read("view.dirty", false), false);
		viewOptions.setAutoSaveAndRefresh(read("view.autoSave", false), false);
		viewOptions.setConfirmExitAndRefresh(read("view.confirmExit", true), false);
		viewOptions.setTimeoutAndRefresh(Integer.parseInt(settings.getOrDefault("view.timeout", "10000").toString()), false);
	}

	public static synchronized ConfigRegistry getInstance() {
		if (instance == null)
			instance = new ConfigRegistry();
		return instance;
	}

	public static ConfigRegistry get() {
		return getInstance();
	}

	private boolean read(String key, boolean defaultValue) {
		Object value = settings.get(key);
		return value == null ? defaultValue : Boolean.parseBoolean(value.toString());
	}

	public ViewOptions getViewOptions() {
		return viewOptions;
	}

	/** The zone dates are shown in: the setting "zoneId", else the system's. */
	public ZoneId zoneId() {
		Object zone = settings.get("zoneId");
		return zone == null ? ZoneId.systemDefault() : ZoneId.of(zone.toString());
	}

	/** The setting of the key, else its default. */
	public String get(t3.utils.config.keys.ConfigKey key) {
		return settings.getOrDefault(key.name(), key.getDefaultValue()).toString();
	}

	/** Sets the key's value; {@link #save()} writes it. */
	public synchronized void set(t3.utils.config.keys.ConfigKey key, String value) {
		settings.put(key.name(), value);
	}

	public boolean isQuickstartEnabled() {
		return Boolean.parseBoolean(get(t3.utils.config.keys.ConfigKey.QuickstartEnabled));
	}

	/** Whether the setting "globalToolbar.disabled" removes the global toolbar and its menu item. */
	public boolean isGlobalToolbarDisabled() {
		return read("globalToolbar.disabled", false);
	}

	/** Whether the visual query builder proposes field names while one is typed (the setting "fieldProposals"). */
	public boolean isFieldProposalsOn() {
		return read("fieldProposals", true);
	}

	public void setFieldProposalsOn(boolean on) {
		settings.put("fieldProposals", on);
		save();
	}

	/** Writes the configuration, view options included. */
	public synchronized void save() {
		settings.put("view.visible", viewOptions.isVisible());
		settings.put("view.enabled", viewOptions.isEnabled());
		settings.put("view.dirty", viewOptions.isDirty());
		settings.put("view.autoSave", viewOptions.isAutoSave());
		settings.put("view.confirmExit", viewOptions.isConfirmExit());
		settings.put("view.timeout", viewOptions.getTimeout());
		SettingsStore.getInstance().save(ResourcePaths.resolveSettingsFile("config.settings"), settings);
	}
}
