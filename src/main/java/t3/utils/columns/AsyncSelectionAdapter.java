/*
 * Reacts to a selection event, unless the Ctrl bit is set in its state mask, by queuing work on
 * the current display that passes the column a handler calling onColumnSelected on each
 * ColumnListener it is given.
 */
package t3.utils.columns;

import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Display;

class AsyncSelectionAdapter extends SelectionAdapter {

	final ColumnTableView owner;
	final ColumnSpec column;

	AsyncSelectionAdapter(ColumnTableView owner, ColumnSpec column) {
		this.owner = owner;
		this.column = column;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// unless Ctrl is held, notify the column's listeners asynchronously
		if ((e.stateMask & SWT.CTRL) == 0) {

			// asyncExec returns at once, so the handler runs after the current selection event has
			// been processed rather than inside this callback.
			Display.getCurrent().asyncExec(() -> {
				column.addChangeHandler((Consumer<ColumnListener>) handler -> {
					handler.onColumnSelected();
				});
			});
		}
	}
}
