package t3.utils;

/** Switches for parts of the program; each is on unless an admin setting turns it off. */
public enum FeatureFlag {
	AI_HELPER_GLOBAL;

	public boolean isEnabled() {
		return !t3.utils.admin.AdminSettings.isFeatureDisabled(name());
	}
}
