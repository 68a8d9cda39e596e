package t3.utils.columns;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;

/** Keeps a column's width in its spec and in the view's store when the user resizes it. */
class ColumnResizeListener extends ControlAdapter {
	final ColumnTableView owner;
	final ColumnWrapper wrapper;

	ColumnResizeListener(ColumnTableView owner, ColumnWrapper wrapper) {
		this.owner = owner;
		this.wrapper = wrapper;
	}

	@Override
	public void controlResized(ControlEvent e) {
		int width = wrapper.column.getWidth();
		if (width == wrapper.model.getWidth())
			return;
		wrapper.model.setWidth(width);
		owner.updateStore(wrapper.model);
	}
}
