package app.eldanex.gui;

import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

import t3.utils.docsview.DocumentViewer;

/** Updates the Document menu from the selection of the current documents view as it opens. */
class DocumentMenuListener extends MenuAdapter {
	final DocumentMenuBuilder owner;
	final Menu menu;
	final DocumentMenuItems documentItems;
	final FieldMenuItems fieldItems;

	DocumentMenuListener(DocumentMenuBuilder owner, Menu menu, DocumentMenuItems documentItems, FieldMenuItems fieldItems) {
		this.owner = owner;
		this.menu = menu;
		this.documentItems = documentItems;
		this.fieldItems = fieldItems;
	}

	@Override
	public void menuShown(MenuEvent e) {
		DocumentViewer viewer = owner.getSelectedView();
		if (viewer == null) {
			// No documents view: nothing in this menu applies.
			for (MenuItem item : menu.getItems())
				item.setEnabled(false);
			return;
		}
		owner.updateMenuState(documentItems, fieldItems, viewer.getContext(), true);
	}
}
