/*
 * Tells the operating system and architecture by substring tests on the os.name and os.arch
 * properties.
 */
package t3.utils;

/** The operating system and architecture this program runs on. */
public final class OsUtils {
	/**
	 * Read once and lower-cased; when unset, every test is false.
	 */
	private static final String OS = System.getProperty("os.name", "").toLowerCase();

	private OsUtils() {
	}

	public static boolean isLinux() {
		return OS.contains("linux");
	}

	public static boolean isMac() {
		return OS.contains("mac");
	}

	public static boolean isWindows() {
		return OS.contains("win");
	}

	public static boolean isAarch64() {
		return System.getProperty("os.arch", "").contains("aarch64");
	}
}
