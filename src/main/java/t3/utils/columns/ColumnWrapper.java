package t3.utils.columns;

import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Container for column instance data not directly supported by SWT
 *
 */
class ColumnWrapper {
    /** model reference for maps */
    public final TableColumn column;
    /** model reference for maps */
    public final TableViewerColumn viewerColumn;
    /** live model */
    public ColumnSpec model;
    /** For OD */
    public CellLabelProvider labelProvider;
    /** dynamically mutable index */
    public int index;
    /** holds the original index in sorted column lists */
    public final int originalIndex;
    /** Selection Callback */
    public SelectionAdapter selectionListener;
    /** Control Callback */
    public ControlAdapter controlListener;
    /** Retain a back ref to the controlling ColumnTableView for use in listener callbacks */
    final ColumnTableView owner;

    /**
     * index and originalIndex both start at i, the position in the columns list at creation; only
     * index changes later, for example through setColumnOrder.
     */
    public ColumnWrapper(final ColumnTableView owner, ColumnSpec c, TableViewerColumn v, int i) {
        this.owner = owner;
        model = c;
        viewerColumn = v;
        // The SWT column comes from the viewer column, so both fields refer to the same widget.
        column = viewerColumn.getColumn();
        index = i;
        originalIndex = i;
    }
}
