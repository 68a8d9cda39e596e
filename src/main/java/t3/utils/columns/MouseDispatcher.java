package t3.utils.columns;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

/** Hands the table's mouse presses and double-clicks on to the view's listeners. */
class MouseDispatcher extends MouseAdapter {
	final ColumnTableView owner;

	MouseDispatcher(ColumnTableView owner) {
		this.owner = owner;
	}

	@Override
	public void mouseDown(MouseEvent e) {
		owner.viewerListeners.forEach(l -> l.onMouseDown(e));
	}

	@Override
	public void mouseDoubleClick(MouseEvent e) {
		// A double-click on a cell of a column that pages on editing (the "..." column) pages there.
		ColumnBinding hit = owner.hitTest(e);
		if (hit != null && hit.getColumn() != null)
			hit.getColumn().getEditor().canEdit(hit.getItem());
	}
}
