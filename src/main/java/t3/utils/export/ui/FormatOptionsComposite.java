package t3.utils.export.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

import t3.utils.export.model.ExportInfo;
import t3.utils.swt.GridLayoutBuilder;

/** The options panel of a format: a checkbox for the format's flag ({@code ExportOptions.checked}) and its own controls. */
abstract class FormatOptionsComposite extends Composite {
	final ExportInfo exportInfo;
	final Runnable changeCallback;
	final Button checkbox;

	FormatOptionsComposite(Composite parent, ExportInfo exportInfo, Runnable changeCallback, int columns, String checkboxText) {
		super(parent, SWT.NONE);
		this.exportInfo = exportInfo;
		this.changeCallback = changeCallback;
		setLayout(GridLayoutBuilder.create().numColumns(columns).margins(0, 0).build());
		checkbox = new Button(this, SWT.CHECK);
		checkbox.setText(checkboxText);
		checkbox.addSelectionListener(new CheckboxSelectionListener(this, checkbox));
	}

	/** Shows the options' state in the controls. */
	abstract void updateControls();
}
