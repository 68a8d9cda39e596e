package t3.utils;

/** Features that may be used only while a licence is in force ({@link FeatureAccess#checkAccess}). */
public enum LicensedFeature {
	AI_HELPER("The AI Helper");

	private final String displayName;

	LicensedFeature(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return displayName;
	}
}
