/*
 * When the watched widget is disposed, calls dispose on each of the owner's viewer listeners.
 */
package t3.utils.columns;


import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class DisposeDispatcher implements DisposeListener {
	final ColumnTableView owner;

	DisposeDispatcher(ColumnTableView owner) {
		this.owner = owner;
	}

	@Override
	public void widgetDisposed(DisposeEvent e) {
		owner.viewerListeners.forEach(listener -> listener.dispose());
	}
}
