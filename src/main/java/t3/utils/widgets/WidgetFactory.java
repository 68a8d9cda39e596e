package t3.utils.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;

/** Creates the program's standard controls; each constant is one kind of control. */
public enum WidgetFactory {
	TABLE(SWT.NONE), VIRTUAL_TABLE(SWT.VIRTUAL), ALTERNATE_TABLE(SWT.NONE), ALTERNATE_VIRTUAL_TABLE(SWT.VIRTUAL),
	WIDE_TABLE(SWT.H_SCROLL), WIDE_VIRTUAL_TABLE(SWT.H_SCROLL | SWT.VIRTUAL), WIDE_ALTERNATE_TABLE(SWT.H_SCROLL),
	WIDE_ALTERNATE_VIRTUAL_TABLE(SWT.H_SCROLL | SWT.VIRTUAL), OPERATOR_COMBO(SWT.DROP_DOWN | SWT.READ_ONLY),
	ARRAY_COMBO(SWT.DROP_DOWN | SWT.BORDER), DELETE_BAR(SWT.FLAT);

	private final int style;

	WidgetFactory(int style) {
		this.style = style;
	}

	/** The tables select whole rows, several at once, and scroll vertically; the combos and bars are plain. */
	public Control create(Composite parent) {
		if (this == OPERATOR_COMBO || this == ARRAY_COMBO)
			return new org.eclipse.swt.widgets.Combo(parent, style);
		if (this == DELETE_BAR)
			return new org.eclipse.swt.widgets.ToolBar(parent, style);
		return new Table(parent, style | SWT.FULL_SELECTION | SWT.MULTI | SWT.V_SCROLL | SWT.BORDER);
	}
}
