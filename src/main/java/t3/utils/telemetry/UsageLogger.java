package t3.utils.telemetry;

import org.pmw.tinylog.Logger;

/** Usage events of the editors; sent nowhere, each is written to the log. */
public enum UsageLogger {
	INSTANCE;

	public void logInlineEditStarted() {
		Logger.info("usage: inline edit started");
	}
}
