package t3.utils.config.debug;

/** Debug switches, read from the system properties "eldanex.debug" and "eldanex.debug.logging". */
public class DebugConfig {

	private static final DebugConfig INSTANCE = new DebugConfig();

	public static DebugConfig getInstance() {
		return INSTANCE;
	}

	public boolean isEnabled() {
		return Boolean.getBoolean("eldanex.debug");
	}

	public boolean isDebugLogging() {
		return isEnabled() || Boolean.getBoolean("eldanex.debug.logging");
	}
}
