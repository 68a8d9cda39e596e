package app.eldanex.gui;

/**
 * Whether the global toolbar is shown, which View > Show / Hide Global Toolbar switches. The
 * toolbar's items are not built yet (job J13 is open), so only the state is kept.
 */
final class GlobalToolbar {
	private static boolean visible = true;
	/** Whether the toolbar's AI helper, load / save and map-reduce buttons apply to the current tab. */
	static boolean aiHelperEnabled;
	static boolean loadSaveEnabled;
	static boolean mapReduceEnabled;

	private GlobalToolbar() {
	}

	static boolean isVisible() {
		return visible;
	}

	static void setVisible(boolean show) {
		visible = show;
	}
}
