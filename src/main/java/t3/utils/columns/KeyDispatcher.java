package t3.utils.columns;

import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

/** Hands the table's key presses on to the view's listeners. */
class KeyDispatcher extends KeyAdapter {
	final ColumnTableView owner;

	KeyDispatcher(ColumnTableView owner) {
		this.owner = owner;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		owner.viewerListeners.forEach(l -> l.keyPressed(e));
	}
}
