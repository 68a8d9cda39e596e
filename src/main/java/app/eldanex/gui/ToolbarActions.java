package app.eldanex.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

import t3.utils.tutorials.InAppTutorial;

/**
 * The buttons of the global toolbar. Each runs the menu bar's own item (Load, Save, Open
 * Map-Reduce, Show AI Helper), except Migration to SQL, which has no menu item.
 */
class ToolbarActions {
	final ToolBar toolBar;
	private final DropDownToolItem load;
	private final DropDownToolItem save;
	private final ToolItem mapReduce;
	private final ToolItem aiHelper;
	private final ToolItem migrationToSql;
	private ToolItem hovered;

	ToolbarActions(ToolBar toolBar, MainMenuBuilder menus) {
		this.toolBar = toolBar;
		load = new DropDownToolItem(toolBar, "Load", menus.getLoadMenuItem());
		save = new DropDownToolItem(toolBar, "Save", menus.getSaveMenuItem());
		mapReduce = createItem("Map-Reduce", menus.openMapReduceItem);
		aiHelper = createItem("AI Helper", menus.showAiHelperItem);
		new ToolItem(toolBar, SWT.SEPARATOR);
		migrationToSql = new ToolItem(toolBar, SWT.PUSH);
		migrationToSql.setText("Migration to SQL");
		migrationToSql.addSelectionListener(new MigrationToSqlListener(this));
		toolBar.addListener(SWT.MouseHover, e -> showPopup(toolBar.getItem(new org.eclipse.swt.graphics.Point(e.x, e.y))));
		toolBar.addListener(SWT.MouseMove, e -> {
			if (hovered != null && toolBar.getItem(new org.eclipse.swt.graphics.Point(e.x, e.y)) != hovered) {
				hovered = null;
				ToolbarManager.hidePopups();
			}
		});
	}

	/** A button choosing the menu item; none when the menu has no such item. */
	private ToolItem createItem(String text, MenuItem menuItem) {
		if (menuItem == null)
			return null;
		ToolItem item = new ToolItem(toolBar, SWT.PUSH);
		item.setText(text);
		item.setImage(menuItem.getImage());
		item.setToolTipText(menuItem.getText().replace("&", "").split("\t")[0]);
		item.addListener(SWT.Selection, e -> {
			if (!menuItem.isDisposed())
				menuItem.notifyListeners(SWT.Selection, new Event());
		});
		return item;
	}

	/** Migration to SQL describes itself in a popup, with a link to its tutorial. */
	private void showPopup(ToolItem item) {
		if (item == null || item != migrationToSql || !ToolbarManager.popups.isEmpty())
			return;
		hovered = item;
		new HoverPopup(toolBar, item.getBounds(), "Export MongoDB collections into SQL tables,\nwith each field's mapping chosen.",
				"Migration to SQL tutorial", () -> InAppTutorial.MIGRATION_TO_SQL.createInAppTutorialTab(toolBar.getShell()));
	}

	/** Enables the buttons that apply to the current tab. */
	void setEnabled(boolean aiHelperEnabled, boolean loadSaveEnabled, boolean mapReduceEnabled) {
		load.setActionEnabled(loadSaveEnabled);
		save.setActionEnabled(loadSaveEnabled);
		if (mapReduce != null)
			mapReduce.setEnabled(mapReduceEnabled);
		if (aiHelper != null)
			aiHelper.setEnabled(aiHelperEnabled);
	}
}
