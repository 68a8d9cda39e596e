/*
 * A mapping panel with one SQL type field. Typing stores the trimmed text as the current mapping's
 * conversion, or null when the field is blank.
 */
package t3.eldanex.gui.mapping;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import t3.utils.sqlexport.mongomappings.ConvertibleMapping;
import t3.utils.sqlexport.mongomappings.Mapping;

/** A column: its SQL type may be typed, else it comes from the field's type. */
class PrimitiveMappingPanel extends MappingPanel {
	private final Text sqlType;
	private Mapping mapping;

	PrimitiveMappingPanel(Composite parent) {
		super(parent, "Each value is written to one column.");
		new Label(this, SWT.NONE).setText("SQL type: ");
		sqlType = new Text(this, SWT.BORDER);
		sqlType.setMessage("from the field type");
		sqlType.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		sqlType.addModifyListener(e -> {
			if (mapping instanceof ConvertibleMapping)
				((ConvertibleMapping) mapping).setConversion(StringUtils.trimToNull(sqlType.getText()));
		});
	}

	@Override
	void loadMapping(Mapping mapping) {
		// Clearing the mapping first stops the modify listener, fired by setText, from storing
		// this text in the previously shown mapping.
		this.mapping = null;
		// A null conversion shows as an empty field, so the hint text appears.
		sqlType.setText(StringUtils.defaultString(((ConvertibleMapping) mapping).getConversion()));
		this.mapping = mapping;
	}
}
