package t3.utils.export.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import t3.utils.export.UpdatePolicy;
import t3.utils.swt.GridLayoutBuilder;

/**
 * What the export does with target files that exist: overwrite them (the choice is remembered, so
 * no question comes), or ask before overwriting.
 */
class ExistingFilesComposite extends Composite {
	UpdatePolicy updatePolicy = UpdatePolicy.ASK_NEXT_TIME;
	boolean remember;

	ExistingFilesComposite(Composite parent) {
		super(parent, SWT.NONE);
		setLayout(GridLayoutBuilder.create().numColumns(3).margins(0, 0).build());
		new Label(this, SWT.NONE).setText("Existing files:");
		Button ask = new Button(this, SWT.RADIO);
		ask.setText("Ask before overwriting");
		ask.setSelection(true);
		ask.addSelectionListener(new AskNextTimeListener(this));
		Button overwrite = new Button(this, SWT.RADIO);
		overwrite.setText("Overwrite");
		overwrite.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				updatePolicy = UpdatePolicy.OVERWRITE;
				remember = true;
			}
		});
	}

	/** Whether existing files are overwritten without asking. */
	boolean overwritesWithoutAsking() {
		return updatePolicy == UpdatePolicy.OVERWRITE && remember;
	}
}
