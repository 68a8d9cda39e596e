package t3.utils.widgets.tabs;

import org.eclipse.swt.widgets.Shell;

/** A tab whose documents view the Document menu acts on. */
public interface ViewTab {
	Shell getShell();
}
