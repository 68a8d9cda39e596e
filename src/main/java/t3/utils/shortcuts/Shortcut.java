/*
 * Aliases three Database menu ShortcutAction values under the same names; each is the enum value
 * itself.
 */
package t3.utils.shortcuts;

/** The Database menu's shortcuts, as {@link ShortcutAction}s. */
public final class Shortcut {
	/**
	 * Never instantiated.
	 */
	private Shortcut() {
	}

	public static final ShortcutAction MAIN_MENU_DATABASE_COPY_DATABASES = ShortcutAction.MAIN_MENU_DATABASE_COPY_DATABASES;
	public static final ShortcutAction MAIN_MENU_DATABASE_DROP = ShortcutAction.MAIN_MENU_DATABASE_DROP;
	public static final ShortcutAction MAIN_MENU_DATABASE_PASTE_DATABASES = ShortcutAction.MAIN_MENU_DATABASE_PASTE_DATABASES;
}
