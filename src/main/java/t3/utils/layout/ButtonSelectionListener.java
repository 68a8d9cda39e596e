/*
 * Whenever the checkbox is checked or cleared, its current state is written to the owning store as
 * a boolean, under the key fixed at construction.
 */
package t3.utils.layout;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

/** Proxies checkbox selection events back to the owning store */
class ButtonSelectionListener extends SelectionAdapter {
	
	final String key;
	final Button checkbox;
	final PropertyStore owner;
	
	ButtonSelectionListener(PropertyStore owner, String key, Button checkbox) {
		this.owner = owner;
		this.key = key;
		this.checkbox = checkbox;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.setBoolean(key, checkbox.getSelection());
	}
}
