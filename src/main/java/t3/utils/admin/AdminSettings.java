package t3.utils.admin;

import java.util.Map;

import t3.utils.ResourcePaths;
import t3.utils.SettingsStore;

/**
 * Settings an administrator fixes for every user, read from "admin.settings" in the settings
 * folder: aiHelper.blocked, updates.disabled and feature.NAME=false for each feature turned off.
 */
public final class AdminSettings {
	private AdminSettings() {
	}

	private static Map settings() {
		return SettingsStore.getInstance().load(ResourcePaths.resolveSettingsFile("admin.settings"));
	}

	public static boolean isAiHelperBlocked() {
		return Boolean.parseBoolean(String.valueOf(settings().get("aiHelper.blocked")));
	}

	/** null when the administrator has not set it. */
	public static Boolean getAdminUpdatesDisabled() {
		Object value = settings().get("updates.disabled");
		return value == null ? null : Boolean.valueOf(value.toString());
	}

	/** Whether the administrator has turned the feature of this name off. */
	public static boolean isFeatureDisabled(String feature) {
		return "false".equalsIgnoreCase(String.valueOf(settings().get("feature." + feature)));
	}
}
