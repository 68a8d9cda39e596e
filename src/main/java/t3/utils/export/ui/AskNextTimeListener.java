/*
 * When its control is selected, switches the owning panel to ask about existing files next time
 * and clears its remember flag.
 */
package t3.utils.export.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import t3.utils.export.UpdatePolicy;

class AskNextTimeListener extends SelectionAdapter {
	final ExistingFilesComposite owner;

	AskNextTimeListener(ExistingFilesComposite owner) {
		this.owner = owner;
	}
	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.updatePolicy = UpdatePolicy.ASK_NEXT_TIME;
		// Asking next time means the choice is not stored.
		owner.remember = false;
	}
}
