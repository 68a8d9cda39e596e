/*
 * Pops up the settings menu under the clicked tool item, its proposals check item first set from
 * the group's flag.
 */
package t3.eldanex.mongodb.query;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ToolItem;

/** The root's settings button: opens the settings menu below it. */
public class SettingsListener extends SelectionAdapter {
	private final QueryGroup group;
	private final Menu menu;

	public SettingsListener(QueryGroup group, Menu menu) {
		this.group = group;
		this.menu = menu;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		ToolItem item = (ToolItem) e.widget;
		Rectangle bounds = item.getBounds();
		group.fieldProposalsItem.setSelection(group.fieldProposalsEnabled);
		// Bounds are relative to the toolbar, so its toDisplay turns the item's bottom-left corner
		// into screen coordinates for the menu.
		menu.setLocation(item.getParent().toDisplay(bounds.x, bounds.y + bounds.height));
		menu.setVisible(true);
	}
}
