/*
 * Holds the seven copy and paste items of the Edit menu as one value. EditMenuUpdater passes it to
 * the builder's update methods, which read the items through these getters, and it enables the
 * paste item itself.
 */
package app.eldanex.gui;

import t3.utils.gui.AppMenuItem;

/** Items of a menu that its listener updates together. */
class EditMenuItems {
	private final AppMenuItem copyValueAsTextItem;
	private final AppMenuItem copyValueItem;
	private final AppMenuItem copyFieldItem;
	private final AppMenuItem copyFieldPathItem;
	private final AppMenuItem copyObjectIdDateItem;
	private final AppMenuItem copyDocumentItem;
	private final AppMenuItem pasteDocumentItem;

	/**
	 * Every argument has the same type, so the compiler catches no swapped pair; position alone
	 * decides which item each getter returns.
	 */
	EditMenuItems(AppMenuItem copyValueAsTextItem, AppMenuItem copyValueItem, AppMenuItem copyFieldItem, AppMenuItem copyFieldPathItem, AppMenuItem copyObjectIdDateItem, AppMenuItem copyDocumentItem, AppMenuItem pasteDocumentItem) {
		this.copyValueAsTextItem = copyValueAsTextItem;
		this.copyValueItem = copyValueItem;
		this.copyFieldItem = copyFieldItem;
		this.copyFieldPathItem = copyFieldPathItem;
		this.copyObjectIdDateItem = copyObjectIdDateItem;
		this.copyDocumentItem = copyDocumentItem;
		this.pasteDocumentItem = pasteDocumentItem;
	}

	AppMenuItem getCopyValueAsTextItem() {
		return copyValueAsTextItem;
	}

	AppMenuItem getCopyValueItem() {
		return copyValueItem;
	}

	AppMenuItem getCopyFieldItem() {
		return copyFieldItem;
	}

	AppMenuItem getCopyFieldPathItem() {
		return copyFieldPathItem;
	}

	AppMenuItem getCopyObjectIdDateItem() {
		return copyObjectIdDateItem;
	}

	AppMenuItem getCopyDocumentItem() {
		return copyDocumentItem;
	}

	/**
	 * Set directly by EditMenuUpdater: enabled only while a documents view is shown that is not in
	 * edit mode.
	 */
	AppMenuItem getPasteDocumentItem() {
		return pasteDocumentItem;
	}
}
