package t3.utils.columns;

import java.util.Optional;
import java.util.OptionalInt;
import java.util.stream.IntStream;

import org.apache.commons.lang3.ArrayUtils;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

import t3.utils.OsUtils;
import t3.utils.docsview.tableview.ColumnOptions;
import t3.utils.ui.ControlUtils;

/**
 * Tracks column reordering: keeps the id column in front and, on Linux, moves a column
 * dropped past the right edge of the table to the end.
 */
class ColumnMoveListener extends ControlAdapter {

	final ColumnTableView owner;

	ColumnMoveListener(ColumnTableView owner) {
		this.owner = owner;
	}

	@Override
	public void controlMoved(ControlEvent e) {
		ControlUtils.runOnControl(owner.table, ()->{

			// A disposed table cannot be queried, so nothing more is done.
			if (ControlUtils.isDisposed(owner.table)) {
				return;
			}

			boolean changed = false;

			// Wrappers and table columns must match one to one, otherwise order[i] below could run
			// past the array.
			if (owner.columns.size() != owner.table.getColumnCount()) {
				return;
			}
			int order[] = owner.table.getColumnOrder();

			// did it move?
			for (int i = 0; i < owner.columns.size(); i++) {
				ColumnWrapper wrapper = owner.columns.get(i);
				int number = order[i];

				if (wrapper.index != number) {
					changed = true;
					break;
				}
			}

			if (changed) {
				// Only a column that adapts to ColumnOptions can be the id column; the first match
				// wins.
				Optional<ColumnWrapper> id = owner.columns.stream().filter(w -> {
					ColumnOptions options = (ColumnOptions) w.model.adaptTo(ColumnOptions.class);
					return options != null && options.getSettings().isIdColumn();
				}).findFirst();

				// the id column was moved from the front ==> restore the original order
				if (id.isPresent() && id.get().index != order[0]) {
					// The table is reset to wrapper order directly, so this move is not reported
					// unless the Linux check below sets changed again.
					changed = false;
					owner.table.setColumnOrder(owner.columns.stream().mapToInt(w -> w.index).toArray());
				}
			}

			// on Linux, a column dropped past the right edge goes to the end
			if (OsUtils.isLinux()) {

				Rectangle bounds = owner.table.getClientArea();
				// An empty client area has no usable right edge, so the drop test is skipped.
				if (bounds.width > 0 && bounds.height > 0) {
					// Converted to display coordinates to compare with getCursorLocation, which
					// reports display coordinates.
					Point corner = owner.table.toDisplay(bounds.x + bounds.width, bounds.y + bounds.height);

					Display display = owner.getDisplay();
					Point point = display.getCursorLocation();

					if (point.x >= corner.x) {
						int column = -1;

						OptionalInt oi = IntStream.range(0, owner.columns.size())
								.filter(i -> e.widget == owner.columns.get(i).column)
								.findFirst();
						if (oi.isPresent()) {
							column = oi.getAsInt();
						}

						// Column 0 is never moved to the end; -1 means no wrapper owns the moved
						// widget.
						if (column > 0) {
							// move the column to the end, shifting the following ones left
							int idx = ArrayUtils.indexOf(order, column);
							// E.g. order {0,3,1,2} with column 3: idx is 1, shifting gives
							// {0,1,2,2}, and the last slot becomes 3, giving {0,1,2,3}.
							for (int i = idx; i < order.length - 1; i++) {
								order[i] = order[i + 1];
							}
							order[order.length - 1] = column;
							changed = true;
						}
					}
				}
			}

			if (changed) {
				owner.setColumnOrder(order);
				owner.viewerListeners.forEach(observer -> {
					observer.onEditingChanged(false);
				});
			}
		});
	}
}
