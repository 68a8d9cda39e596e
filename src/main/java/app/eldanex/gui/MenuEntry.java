/*
 * Describes one menu item by its label, enabled state, accelerator and action, and adds that item
 * to a given menu when populate is called. Selection is routed through a
 * MenuEntrySelectionListener that holds this entry.
 */
package app.eldanex.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

class MenuEntry implements MenuPopulator {
	private final String label;
	private final boolean enabled;
	private final int accelerator;
	final Runnable action;

	public MenuEntry(String label, boolean enabled, int accelerator, Runnable action) {
		this.label = label;
		this.enabled = enabled;
		this.accelerator = accelerator;
		this.action = action;
	}

	@Override
	public void populate(Menu menu) {
		MenuItem item = new t3.utils.gui.CustomMenuItem(menu, SWT.NONE);
		item.setText(label);
		item.setEnabled(enabled);
		
		// Zero means no accelerator, so the item is left without one.
		if (accelerator != 0) {
			item.setAccelerator(accelerator);
		}
		
		item.addSelectionListener(new MenuEntrySelectionListener(this));
	}
}
