package t3.utils;

/** The build's display switches; every one is on in this build. */
public enum DPI {
	STARRED_ITEMS,
	TEAM_SHARING;

	public boolean isEnabled() {
		return true;
	}
}
