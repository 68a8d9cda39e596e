package t3.utils.ui.workspace;

import org.eclipse.swt.widgets.Control;

/** What a tab of the workspace shows. */
public interface TabContent {
	Control getControl();
}
