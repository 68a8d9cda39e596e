package t3.eldanex.gui.mapping;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import t3.utils.gui.GridLayoutBuilder;
import t3.utils.sqlexport.mongomappings.Mapping;

/** The settings of one mapping type; shows what the type writes. */
abstract class MappingPanel extends Composite {
	MappingPanel(Composite parent, String description) {
		super(parent, SWT.NONE);
		setLayout(GridLayoutBuilder.columns(2));
		Label label = new Label(this, SWT.WRAP);
		label.setText(description);
		label.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1));
	}

	/** Shows the settings of the dialog's current mapping. */
	void loadMapping(Mapping mapping) {
	}
}
