/*
 * Each constant pairs one context-menu action of the documents views with the text shown for it.
 * The label is fixed when the constant is built and read back through getLabel, so menus key their
 * items on the constant and show the label.
 */
package t3.utils.actions;

/** The items of the documents views' context menu, with their labels. */
public enum MenuIds {
	MAIN_MENU_VIEW_ENABLE_TREE_VIEW("Tree View"),
	MAIN_MENU_VIEW_ENABLE_TABLE_VIEW("Table View"),
	MAIN_MENU_VIEW_ENABLE_JSON_VIEW("JSON View"),
	MAIN_MENU_VIEW_REFRESH_DOCUMENT("Refresh Document"),
	MAIN_MENU_VIEW_REFRESH_VIEW("Refresh View"),
	MAIN_MENU_DOCUMENT_ADD_FIELD("Add Field/Value..."),
	MAIN_MENU_DOCUMENT_RENAME_FIELD("Rename Field..."),
	MAIN_MENU_DOCUMENT_EDIT_VALUE("Edit Value..."),
	MAIN_MENU_COLLECTION_INSERT_DOCUMENT("Insert Document..."),
	MAIN_MENU_EDIT_COPY_PATH("Copy Field Path"),
	MAIN_MENU_EDIT_COPY_FIELD("Copy Field"),
	MAIN_MENU_EDIT_COPY_VALUE_AS_TEXT("Copy Value As Text"),
	MAIN_MENU_EDIT_COPY_OBJECT_ID_DATE("Copy ObjectId Date"),
	MAIN_MENU_EDIT_COPY_VALUE("Copy Value"),
	MAIN_MENU_EDIT_COPY_DOCUMENT("Copy Document"),
	MAIN_MENU_DOCUMENT_REMOVE_DOCUMENT("Delete Document"),
	MAIN_MENU_DOCUMENT_REMOVE_FIELD("Remove Field/Value"),
	MAIN_MENU_DOCUMENT_REMOVE_MULTIPLE_DOCUMENTS("Delete Selected Documents"),
	MAIN_MENU_DOCUMENT_EDIT_DOCUMENT("Edit Document..."),
	MAIN_MENU_DOCUMENT_VIEW_DOCUMENT("View Document..."),
	MAIN_MENU_EDIT_PASTE_DOCUMENTS("Paste Documents"),
	MAIN_MENU_COLLECTION_UPDATE_DIALOG("Update Dialog..."),
	MAIN_MENU_COLLECTION_REMOVE_DIALOG("Delete Dialog..."),
	MAIN_MENU_DOCUMENT_RESTORE_DOCUMENTS("Restore Deleted Documents"),
	RESULT_VIEWS_FOLLOW_REFERENCE("Follow Reference"),
	RESULT_VIEWS_NAVIGATE_TO_FIRST_ROW("First Row"),
	RESULT_VIEWS_NAVIGATE_TO_LAST_ROW("Last Row"),
	GENERAL_SELECT_ALL("Select All"),
	GENERAL_EXPAND("Expand"),
	GENERAL_EXPAND_RECURSIVELY("Expand Recursively"),
	GENERAL_COLLAPSE("Collapse"),
	/**
	 * The semicolon ends the constant list; the field and constructor below belong to every
	 * constant.
	 */
	GENERAL_COLLAPSE_RECURSIVELY("Collapse Recursively");

	/**
	 * Set once per constant by the constructor, so a label cannot change at run time.
	 */
	private final String label;

	MenuIds(String label) {
		this.label = label;
	}

	/**
	 * Returns the display text, e.g. "Copy Field Path" for MAIN_MENU_EDIT_COPY_PATH, whereas
	 * name() gives the constant's own identifier.
	 */
	public String getLabel() {
		return label;
	}
}
