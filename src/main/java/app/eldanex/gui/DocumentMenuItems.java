/*
 * Holds three items of the Document menu so the listener can pass them as one value to the
 * builder's updateMenuState.
 */
package app.eldanex.gui;

import t3.utils.gui.CustomMenuItem;

/** Items of a menu that its listener updates together. */
class DocumentMenuItems {
	private final CustomMenuItem viewItem;
	private final CustomMenuItem editItem;
	private final CustomMenuItem deleteItem;

	/**
	 * All three arguments share one type, so their order alone decides each item's role.
	 */
	DocumentMenuItems(CustomMenuItem viewItem, CustomMenuItem editItem, CustomMenuItem deleteItem) {
		this.viewItem = viewItem;
		this.editItem = editItem;
		this.deleteItem = deleteItem;
	}

	CustomMenuItem getViewItem() {
		return viewItem;
	}

	CustomMenuItem getEditItem() {
		return editItem;
	}

	CustomMenuItem getDeleteItem() {
		return deleteItem;
	}
}
