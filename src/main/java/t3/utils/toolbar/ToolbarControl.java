package t3.utils.toolbar;

import org.eclipse.swt.widgets.Control;

/** The control a {@link ToolbarItem} built in a toolbar. */
public interface ToolbarControl {
	Control getControl();

	/** Shows the current state again, for example after the selection changed. */
	void refresh();
}
