package t3.utils.docsview;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerFocusCellManager;
import org.eclipse.swt.widgets.Table;

/** A table viewer whose focus row can be set by index. */
public class FocusTableViewer extends TableViewer {
	public FocusTableViewer(Table table) {
		super(table);
	}

	private TableViewerFocusCellManager focusCellManager;

	/** The manager that tracks the focus cell; it registers itself with this viewer when it is made. */
	public void setFocusCellManager(TableViewerFocusCellManager manager) {
		this.focusCellManager = manager;
	}

	public TableViewerFocusCellManager getFocusCellManager() {
		return focusCellManager;
	}

	/** Selects the row; -1 for the row or the column leaves the selection as it is. */
	public void setFocusCell(int row, int column) {
		if (row < 0 || column < 0 || row >= getTable().getItemCount())
			return;
		getTable().setSelection(row);
	}
}
