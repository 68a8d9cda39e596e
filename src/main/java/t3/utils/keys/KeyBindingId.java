/*
 * Re-exposes eight Document menu ShortcutAction values under KeyBindingId, with no state of its
 * own; the private constructor keeps it from being instantiated.
 */
package t3.utils.keys;

import t3.utils.shortcuts.ShortcutAction;

/** The Document menu's key bindings, as {@link ShortcutAction}s. */
public final class KeyBindingId {
	private KeyBindingId() {
	}

	/**
	 * Each constant is the very ShortcutAction value of the same name, so it compares equal to
	 * that value by identity and can be used wherever a ShortcutAction is expected.
	 */
	public static final ShortcutAction MAIN_MENU_DOCUMENT_ADD_FIELD = ShortcutAction.MAIN_MENU_DOCUMENT_ADD_FIELD;
	public static final ShortcutAction MAIN_MENU_DOCUMENT_EDIT_DOCUMENT = ShortcutAction.MAIN_MENU_DOCUMENT_EDIT_DOCUMENT;
	public static final ShortcutAction MAIN_MENU_DOCUMENT_EDIT_VALUE = ShortcutAction.MAIN_MENU_DOCUMENT_EDIT_VALUE;
	public static final ShortcutAction MAIN_MENU_DOCUMENT_REMOVE_DOCUMENT = ShortcutAction.MAIN_MENU_DOCUMENT_REMOVE_DOCUMENT;
	public static final ShortcutAction MAIN_MENU_DOCUMENT_REMOVE_FIELD = ShortcutAction.MAIN_MENU_DOCUMENT_REMOVE_FIELD;
	public static final ShortcutAction MAIN_MENU_DOCUMENT_REMOVE_MULTIPLE_DOCUMENTS = ShortcutAction.MAIN_MENU_DOCUMENT_REMOVE_MULTIPLE_DOCUMENTS;
	public static final ShortcutAction MAIN_MENU_DOCUMENT_RENAME_FIELD = ShortcutAction.MAIN_MENU_DOCUMENT_RENAME_FIELD;
	public static final ShortcutAction MAIN_MENU_DOCUMENT_VIEW_DOCUMENT = ShortcutAction.MAIN_MENU_DOCUMENT_VIEW_DOCUMENT;
}
