/*
 * Copies a checkbox's state into the export options, then refreshes the owner's controls and
 * notifies its change callback.
 */
package t3.utils.export.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

class CheckboxSelectionListener extends SelectionAdapter {
	final FormatOptionsComposite owner;
	final Button checkbox;

	CheckboxSelectionListener(FormatOptionsComposite owner, Button checkbox) {
		this.owner = owner;
		this.checkbox = checkbox;
	}


	@Override
	public void widgetSelected(SelectionEvent e) {
		// The option is stored first, so updateControls and the callback both see the new value.
		owner.exportInfo.getOptions().checked = checkbox.getSelection();
		owner.updateControls();
		owner.changeCallback.run();
	}
}
