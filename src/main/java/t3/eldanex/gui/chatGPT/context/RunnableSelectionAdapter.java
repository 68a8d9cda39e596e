/*
 * Runs the owner header's action on each widget selection, reading the field every time so a
 * replaced action is used.
 */
package t3.eldanex.gui.chatGPT.context;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RunnableSelectionAdapter extends SelectionAdapter {
	final PanelHeader owner;
	
	RunnableSelectionAdapter(PanelHeader owner) {
		this.owner = owner;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		this.owner.action.run();
	}
}
