package t3.utils.analytics;

import org.pmw.tinylog.Logger;

/** Usage events; sent nowhere, each is written to the log. */
public enum UsageTracker {
	INSTANCE;

	public void logOpenedQueryCodeTab(String tabName, String context) {
		Logger.info("usage: opened query code tab of {} in {}", tabName, context);
	}
}
