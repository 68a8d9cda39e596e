/*
 * Shows the AI Helper beside the tabs when its menu item is chosen, and closes it when chosen
 * again.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** Collection > Show AI Helper. */
class AiHelperListener extends SelectionAdapter {
	final MainMenuBuilder owner;

	AiHelperListener(MainMenuBuilder owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.appWindow.toggleAiHelper();
	}
}
