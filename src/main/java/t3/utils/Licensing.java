package t3.utils;

/** Product variants whose menus and notices differ; this build is none of them. */
public enum Licensing {
	ROBO;

	public boolean isEnabled() {
		return false;
	}
}
