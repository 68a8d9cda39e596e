/*
 * Forwards each SWT selection event, such as a button press, to its host's runAction and ignores
 * the event's details.
 */
package t3.eldanex.gui.chatGPT.context;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ActionSelectionAdapter extends SelectionAdapter {
	final ActionHost target;
	
	ActionSelectionAdapter(ActionHost target) {
		this.target = target;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		this.target.runAction();
	}
}
