/*
 * Gathers the View menu's shortcut actions in one holder class. Each constant is the
 * ShortcutAction enum value of the same name, so == agrees with the enum, and the constant can key
 * the EnumMap of ShortcutTable.
 */
package t3.utils.shortcuts;

/** The View menu's shortcuts, as {@link ShortcutAction}s. */
public final class ShortcutId {
	/**
	 * Private, so the class only holds constants and is never instantiated.
	 */
	private ShortcutId() {
	}

	/**
	 * Each constant aliases its enum value by name and adds no state, so renaming a value in
	 * ShortcutAction means renaming it here too.
	 */
	public static final ShortcutAction MAIN_MENU_VIEW_CLOSE_TAB = ShortcutAction.MAIN_MENU_VIEW_CLOSE_TAB;
	public static final ShortcutAction MAIN_MENU_VIEW_CLOSE_TAB_NO_PROMPT = ShortcutAction.MAIN_MENU_VIEW_CLOSE_TAB_NO_PROMPT;
	public static final ShortcutAction MAIN_MENU_VIEW_ENABLE_JSON_VIEW = ShortcutAction.MAIN_MENU_VIEW_ENABLE_JSON_VIEW;
	public static final ShortcutAction MAIN_MENU_VIEW_ENABLE_TABLE_VIEW = ShortcutAction.MAIN_MENU_VIEW_ENABLE_TABLE_VIEW;
	public static final ShortcutAction MAIN_MENU_VIEW_ENABLE_TREE_VIEW = ShortcutAction.MAIN_MENU_VIEW_ENABLE_TREE_VIEW;
	public static final ShortcutAction MAIN_MENU_VIEW_NEXT_TAB = ShortcutAction.MAIN_MENU_VIEW_NEXT_TAB;
	public static final ShortcutAction MAIN_MENU_VIEW_PREVIOUS_TAB = ShortcutAction.MAIN_MENU_VIEW_PREVIOUS_TAB;
	public static final ShortcutAction MAIN_MENU_VIEW_REFRESH_DOCUMENT = ShortcutAction.MAIN_MENU_VIEW_REFRESH_DOCUMENT;
	public static final ShortcutAction MAIN_MENU_VIEW_REFRESH_VIEW = ShortcutAction.MAIN_MENU_VIEW_REFRESH_VIEW;
	public static final ShortcutAction MAIN_MENU_VIEW_STEP_INTO_CELL = ShortcutAction.MAIN_MENU_VIEW_STEP_INTO_CELL;
	public static final ShortcutAction MAIN_MENU_VIEW_STEP_INTO_COLUMN = ShortcutAction.MAIN_MENU_VIEW_STEP_INTO_COLUMN;
	public static final ShortcutAction MAIN_MENU_VIEW_STEP_OUT = ShortcutAction.MAIN_MENU_VIEW_STEP_OUT;
	public static final ShortcutAction MAIN_MENU_VIEW_TOGGLE_GLOBAL_TOOLBAR = ShortcutAction.MAIN_MENU_VIEW_TOGGLE_GLOBAL_TOOLBAR;
}
