/*
 * Calls appWindow.openMapReduce, reaching the window through the owning menu builder, when the
 * menu item is selected.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** Collection > Open Map-Reduce. */
class MapReduceListener extends SelectionAdapter {
	final MainMenuBuilder owner;

	MapReduceListener(MainMenuBuilder owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.appWindow.openMapReduce();
	}
}
