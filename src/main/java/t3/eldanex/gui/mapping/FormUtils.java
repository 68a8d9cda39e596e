/*
 * Static helpers that lay out the mapping form on a grid: group gives a composite two columns, a
 * section title spans both columns in the banner font, labels align right and fields stretch
 * across.
 */
package t3.eldanex.gui.mapping;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

import t3.utils.gui.GridLayoutBuilder;

/** Lays out the mapping dialog's form: labels on the left, fields on the right, titled sections. */
final class FormUtils {
	private FormUtils() {
	}

	static void group(Composite composite) {
		composite.setLayout(GridLayoutBuilder.columns(2));
	}

	static void addSection(Composite composite, String title) {
		Label label = new Label(composite, SWT.NONE);
		label.setText(title);
		label.setFont(org.eclipse.jface.resource.JFaceResources.getBannerFont());
		// Spanning both columns keeps the next label in the left column.
		label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
	}

	static Control alignLabel(Control label) {
		label.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
		return label;
	}

	static Control alignField(Control field) {
		field.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		return field;
	}
}
