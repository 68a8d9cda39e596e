package t3.utils.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;

/** Makes the widgets of the program's panels in their common style. */
public enum WidgetFactory {
	/** A flat tool bar whose items show their text beside their image. */
	TOOL_BAR {
		@Override
		public Control create(Composite parent) {
			return new ToolBar(parent, SWT.FLAT | SWT.RIGHT);
		}
	};

	public abstract Control create(Composite parent);
}
