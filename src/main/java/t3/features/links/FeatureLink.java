package t3.features.links;

import t3.utils.AppFeature;

/**
 * Features that open as a task on the chosen collection (data masking, reschema); their menu item is
 * shown when the feature named by {@link #getAppFeature()} is on, or always when it names none.
 */
public enum FeatureLink {
	DATA_MASKING("Data Masking"), RESCHEMA("Reschema");

	private final String title;

	FeatureLink(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public AppFeature getAppFeature() {
		return null;
	}
}
