/*
 * Decides which events open a cell editor in a JFace column viewer. Only a double-click on a cell,
 * a request from the program, or F2 or Enter pressed on a cell return true; single clicks and any
 * other key leave the cell closed.
 */
package t3.utils.gui;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.swt.SWT;

/** Cell editors open on a double-click, on F2 or Enter, or from the program. */
public class EditorActivationStrategy extends ColumnViewerEditorActivationStrategy {
	public EditorActivationStrategy(ColumnViewer viewer) {
		super(viewer);
	}

	@Override
	protected boolean isEditorActivationEvent(ColumnViewerEditorActivationEvent event) {
		// && binds tighter than ||, so the key-code test applies only to KEY_PRESSED events.
		return event.eventType == ColumnViewerEditorActivationEvent.MOUSE_DOUBLE_CLICK_SELECTION
			|| event.eventType == ColumnViewerEditorActivationEvent.PROGRAMMATIC
			|| event.eventType == ColumnViewerEditorActivationEvent.KEY_PRESSED
				&& (event.keyCode == SWT.F2 || event.keyCode == SWT.CR);
	}
}
