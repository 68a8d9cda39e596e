/*
 * Relays focus gained and focus lost events to every viewer listener of the owner, so observers do
 * not register with the widget themselves.
 */
package t3.utils.columns;


import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;

class FocusDispatcher implements FocusListener {
	final ColumnTableView owner;

	FocusDispatcher(ColumnTableView owner) {
		this.owner = owner;
	}

	@Override
	public void focusGained(FocusEvent e) {
		owner.viewerListeners.forEach(listener -> listener.focusGained(e));
	}

	@Override
	public void focusLost(FocusEvent e) {
		owner.viewerListeners.forEach(listener -> listener.focusLost(e));
	}
}
