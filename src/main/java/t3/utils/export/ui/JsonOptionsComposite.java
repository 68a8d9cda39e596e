/*
 * Panel of the JSON format: the base checkbox decides whether one array is written, and two radios
 * pick the JSON variant, writing it into the shared export settings and calling the change
 * callback. updateControls derives both radios and the checkbox from the settings and options.
 */
package t3.utils.export.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

import t3.utils.export.ExportSettings;
import t3.utils.export.JsonVariant;
import t3.utils.export.model.ExportInfo;

/** The JSON options: mongoexport's extended JSON or the mongo shell's, and one array or one document a line. */
class JsonOptionsComposite extends FormatOptionsComposite {
	final ExportSettings jsonSettings;
	final Button mongoShellButton;
	final Button otherVariantButton;

	JsonOptionsComposite(Composite parent, ExportInfo exportInfo, ExportSettings jsonSettings, Runnable changeCallback) {
		super(parent, exportInfo, changeCallback, 3, "As one JSON array");
		this.jsonSettings = jsonSettings;
		otherVariantButton = new Button(this, SWT.RADIO);
		otherVariantButton.setText("mongoexport (extended JSON)");
		mongoShellButton = new Button(this, SWT.RADIO);
		mongoShellButton.setText("mongo shell");
		// The shell variant's handling is in JsonMongoSelectionListener.
		mongoShellButton.addSelectionListener(new JsonMongoSelectionListener(this));
		otherVariantButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Radios fire on deselection too, so only the newly selected button writes the
				// variant.
				if (otherVariantButton.getSelection()) {
					jsonSettings.setVariant(JsonVariant.JSON_MONGOEXPORT);
					changeCallback.run();
				}
			}
		});
		updateControls();
	}

	@Override
	void updateControls() {
		checkbox.setSelection(exportInfo.getOptions().checked);
		mongoShellButton.setSelection(jsonSettings.getVariant() == JsonVariant.JSON_MONGO_SHELL);
		// Every variant but the shell one shows as mongoexport, so exactly one radio is on.
		otherVariantButton.setSelection(jsonSettings.getVariant() != JsonVariant.JSON_MONGO_SHELL);
	}
}
