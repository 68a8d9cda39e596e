/*
 * Holds four menu items, fixed at construction, and hands each back through its own getter, so one
 * listener can reach them all.
 */
package app.eldanex.gui;

import t3.utils.gui.CustomMenuItem;

/** Items of a menu that its listener updates together. */
class FieldMenuItems {
	private final CustomMenuItem editValueItem;
	private final CustomMenuItem removeItem;
	private final CustomMenuItem renameItem;
	private final CustomMenuItem addItem;

	/**
	 * The items are stored as given, with no null check.
	 */
	FieldMenuItems(CustomMenuItem editValueItem, CustomMenuItem removeItem, CustomMenuItem renameItem, CustomMenuItem addItem) {
		this.editValueItem = editValueItem;
		this.removeItem = removeItem;
		this.renameItem = renameItem;
		this.addItem = addItem;
	}

	CustomMenuItem getEditValueItem() {
		return editValueItem;
	}

	CustomMenuItem getRemoveItem() {
		return removeItem;
	}

	CustomMenuItem getRenameItem() {
		return renameItem;
	}

	CustomMenuItem getAddItem() {
		return addItem;
	}
}
