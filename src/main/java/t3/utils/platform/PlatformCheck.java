package t3.utils.platform;

import t3.utils.OsUtils;

/** Platform facts that decide which parts of the program can run here. */
public final class PlatformCheck {

	private PlatformCheck() {
	}

	/** True on a Mac with an Apple silicon (aarch64) processor. */
	public static boolean isM1() {
		return OsUtils.isMac() && OsUtils.isAarch64();
	}
}
