/*
 * Opens the aggregation editor on the selected collection, or the current tab's, when its menu
 * item is chosen.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** Collection > Open Aggregation Editor. */
class AggregationListener extends SelectionAdapter {
	final MainMenuBuilder owner;

	AggregationListener(MainMenuBuilder owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.appWindow.openAggregationEditor();
	}
}
