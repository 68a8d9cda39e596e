/*
 * Ties each field action of the Document menu to the shortcut action that supplies its key
 * binding; the pairing is fixed per constant and read back through getShortcut.
 */
package t3.utils;

/** The field actions of the Document menu, each with its key binding. */
public enum FieldAction {
	EDIT_VALUE_TYPE(t3.utils.shortcuts.ShortcutAction.MAIN_MENU_DOCUMENT_EDIT_VALUE),
	REMOVE_FIELD(t3.utils.shortcuts.ShortcutAction.MAIN_MENU_DOCUMENT_REMOVE_FIELD),
	RENAME_FIELD(t3.utils.shortcuts.ShortcutAction.MAIN_MENU_DOCUMENT_RENAME_FIELD),
	ADD_FIELD(t3.utils.shortcuts.ShortcutAction.MAIN_MENU_DOCUMENT_ADD_FIELD);

	private final t3.utils.shortcuts.ShortcutAction shortcut;

	FieldAction(t3.utils.shortcuts.ShortcutAction shortcut) {
		this.shortcut = shortcut;
	}

	public t3.utils.shortcuts.ShortcutAction getShortcut() {
		return shortcut;
	}
}
