package t3.utils.toolbar;

import org.eclipse.swt.widgets.Composite;

/** Where a toolbar item builds its control: the toolbar's composite. */
public class ToolbarContext {
	private final Composite parent;

	public ToolbarContext(final Composite parent) {
		this.parent = parent;
	}

	public Composite getParent() {
		return parent;
	}
}
