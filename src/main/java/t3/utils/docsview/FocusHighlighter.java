package t3.utils.docsview;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.FocusCellOwnerDrawHighlighter;

/** Draws the focus cell of a table; the moveable flag tells whether the focus cell follows the keys. */
public class FocusHighlighter extends FocusCellOwnerDrawHighlighter {
	private boolean moveable = true;

	public FocusHighlighter(ColumnViewer viewer) {
		super(viewer);
	}

	public void setMoveable(boolean moveable) {
		this.moveable = moveable;
	}

	public boolean isMoveable() {
		return moveable;
	}
}
