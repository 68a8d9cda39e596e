package app.eldanex.gui;

import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

import t3.eldanex.gui.textview.TextView;
import t3.utils.docsview.DocsView;
import t3.utils.docsview.SelectionInfo;
import t3.utils.gui.AppMenuItem;

/**
 * Updates the Edit menu as it opens: every item starts enabled and the builder's update methods,
 * which only disable or relabel, apply the selection of the current view.
 */
class EditMenuUpdater extends MenuAdapter {
	/** The selection when no documents view is shown. */
	private static final SelectionInfo NOTHING_SELECTED = new SelectionInfo() {
		public boolean isSingleDocumentSelected() {
			return false;
		}

		public boolean areMultipleDocumentsSelected() {
			return false;
		}

		public boolean isSingleValueSelected() {
			return false;
		}

		public boolean areMultipleValuesSelected() {
			return false;
		}

		public boolean isObjectIdSelected() {
			return false;
		}
	};

	final EditMenuBuilder owner;
	final Menu menu;
	final AppMenuItem preferencesItem;
	final EditMenuItems items;

	EditMenuUpdater(EditMenuBuilder owner, Menu menu, AppMenuItem preferencesItem, EditMenuItems items) {
		this.owner = owner;
		this.menu = menu;
		this.preferencesItem = preferencesItem;
		this.items = items;
	}

	@Override
	public void menuShown(MenuEvent e) {
		for (MenuItem item : menu.getItems())
			item.setEnabled(true);
		DocsView docsView = AppWindow.getInstance().findDocsView(owner.getSelectedItem());
		TextView textView = (TextView) AppWindow.getInstance().findView(owner.getSelectedItem(), TextView.class);
		SelectionInfo selection = docsView == null ? NOTHING_SELECTED : docsView.getContext();
		owner.updateCopyEnabled(items, docsView, selection, textView);
		owner.updateFieldItems(items, docsView, selection);
		owner.updateCopyDocumentItem(items, selection);
		items.getPasteDocumentItem().setEnabled(docsView != null && !docsView.isInEditMode());
		// Preferences stay enabled: they open over the selected view part, else over the main window.
	}
}
