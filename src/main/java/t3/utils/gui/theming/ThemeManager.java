package t3.utils.gui.theming;

/**
 * The colour theme in force. This build ships no themes: controls keep the system's colours, dark
 * where the system's theme is.
 */
public final class ThemeManager {
	public static final ThemeManager INSTANCE = new ThemeManager();
	public static final ThemeManager current = INSTANCE;

	private ThemeManager() {
	}

	/** Whether a theme replaces the system's colours. */
	public boolean isThemed() {
		return false;
	}

	public boolean isDark() {
		return org.eclipse.swt.widgets.Display.isSystemDarkTheme();
	}

	public boolean isDarkTheme() {
		return isDark();
	}
}
