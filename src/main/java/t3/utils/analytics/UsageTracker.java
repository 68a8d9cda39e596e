/*
 * Records usage events as info-level tinylog lines and nothing else. Each method fills one fixed
 * message through {} placeholders, and the single instance holds no state, so the methods may be
 * called in any order.
 */
package t3.utils.analytics;

import org.pmw.tinylog.Logger;

/** Usage events; sent nowhere, each is written to the log. */
public enum UsageTracker {
	/**
	 * The one shared instance; callers reach every method through UsageTracker.INSTANCE.
	 */
	INSTANCE;

	public void logQueryProfilerFromShellMenuCollection() {
		Logger.info("usage: query profiler opened from the Collection menu");
	}

	public void logQueryProfilerFromShellMenuDatabase() {
		Logger.info("usage: query profiler opened from the Database menu");
	}

	/**
	 * Both counts are logged as given, with no check on their range.
	 */
	public void logAiHelperGlobalAskQuestion(int tabCount, int collectionCount) {
		Logger.info("usage: AI helper question asked with {} tabs and {} collections", tabCount, collectionCount);
	}

	/**
	 * The message object appears in the line through its string form.
	 */
	public void logAiHelperGlobalDrawGraph(Object message) {
		Logger.info("usage: AI helper graph drawn: {}", message);
	}

	public void logAiHelperSettingsOpened(String source) {
		Logger.info("usage: AI helper settings opened from {}", source);
	}

	public void logAiHelperGlobalError(String category, String code, String detail) {
		Logger.info("usage: AI helper error {} {}: {}", category, code, detail);
	}

	public void logValidatorOpen(String source) {
		Logger.info("usage: validator opened from {}", source);
	}

	public void logClickOnToolbarIcon(String iconId) {
		Logger.info("usage: toolbar icon {} clicked", iconId);
	}

	/**
	 * Tab and button appear in the line through their string form.
	 */
	public void logBookmarkAdded(t3.utils.usage.events.ids.Tabs tab, t3.utils.usage.events.ids.ButtonIds button) {
		Logger.info("usage: bookmark added in {} with {}", tab, button);
	}

	public void logOpenedQueryCodeTab(String tabName, String context) {
		Logger.info("usage: opened query code tab of {} in {}", tabName, context);
	}
}
