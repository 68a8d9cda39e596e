package app.eldanex.gui;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import t3.utils.tabs.TabContent;

/**
 * A tab's content with a bottom tab folder: a lazy tab filled the first time it is chosen, and a
 * query code tab; and a panel that opens on demand.
 */
abstract class PanelOwner extends Composite implements TabContent {
	Control lazyTabControl;
	boolean lazyTabLoaded;
	Control queryCodeControl;

	PanelOwner(Composite parent, int style) {
		super(parent, style);
	}

	abstract void loadLazyTab();

	abstract void openPanel();

	@Override
	public Control getControl() {
		return this;
	}
}
