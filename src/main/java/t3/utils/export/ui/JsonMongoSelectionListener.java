/*
 * Sets the JSON variant to the shell form when its button is chosen, keeps the other variant's
 * button opposite, then refreshes and notifies.
 */
package t3.utils.export.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import t3.utils.export.JsonVariant;

class JsonMongoSelectionListener extends SelectionAdapter {
	final JsonOptionsComposite owner;

	JsonMongoSelectionListener(JsonOptionsComposite composite) {
		owner = composite;
	}
	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.jsonSettings.setVariant(JsonVariant.JSON_MONGO_SHELL);
		// The other button is set to the inverse of this one, so the two stay mutually exclusive
		// even without radio grouping.
		owner.otherVariantButton.setSelection(!owner.mongoShellButton.getSelection());
		owner.updateControls();
		owner.changeCallback.run();
	}
}
