package t3.utils;

/** The operating system, as {@link OsUtils} reads it from os.name. */
public final class Platform {
	private Platform() {
	}

	public static boolean isMac() {
		return OsUtils.isMac();
	}

	public static boolean isLinux() {
		return OsUtils.isLinux();
	}

	public static boolean isWindows() {
		return OsUtils.isWindows();
	}
}
