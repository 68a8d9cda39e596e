/*
 * Adapts a plain SWT FocusListener to the ViewerListener interface by forwarding both focus events
 * to it.
 */
package t3.utils.columns;

import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;

/** A plain focus listener registered as a viewer listener. */
class FocusViewerListener implements ViewerListener {
	final TableViewerHandle owner;
	final FocusListener listener;

	FocusViewerListener(TableViewerHandle owner, FocusListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	/**
	 * Each event is passed through unchanged, so the wrapped listener sees the table's own
	 * FocusEvent.
	 */
	@Override
	public void focusGained(FocusEvent e) {
		listener.focusGained(e);
	}

	@Override
	public void focusLost(FocusEvent e) {
		listener.focusLost(e);
	}
}
