/*
 * Panel of the CSV format. The base class's checkbox holds the header-row flag and a text field
 * holds the field paths; both write straight into the export info's shared options, and
 * updateControls shows those options again.
 */
package t3.utils.export.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import t3.utils.export.model.ExportInfo;

/** The CSV options: a header row, and the field paths written (all fields when empty). */
class CsvOptionsComposite extends FormatOptionsComposite {
	private final Text fields;

	CsvOptionsComposite(Composite parent, ExportInfo exportInfo, Runnable changeCallback) {
		super(parent, exportInfo, changeCallback, 3, "Header row");
		new Label(this, SWT.NONE).setText("Fields (comma separated, empty for all):");
		fields = new Text(this, SWT.BORDER);
		fields.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		// Each edit copies the text into the options; no change callback runs from here.
		fields.addModifyListener(e -> exportInfo.getOptions().fields = fields.getText());
		updateControls();
	}

	@Override
	void updateControls() {
		checkbox.setSelection(exportInfo.getOptions().checked);
		// The text is set only when it differs, so showing the options doesn't fire the modify
		// listener with the value it already holds.
		if (!fields.getText().equals(exportInfo.getOptions().fields))
			fields.setText(exportInfo.getOptions().fields);
	}
}
