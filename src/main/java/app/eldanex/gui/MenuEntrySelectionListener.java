package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** Runs the action of the {@link MenuEntry} whose item was selected. */
class MenuEntrySelectionListener extends SelectionAdapter {
	final MenuEntry entry;

	MenuEntrySelectionListener(MenuEntry entry) {
		this.entry = entry;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		entry.action.run();
	}
}
