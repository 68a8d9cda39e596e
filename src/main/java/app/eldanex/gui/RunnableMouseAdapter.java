/*
 * Mouse listener that runs the given action on every button press of any mouse button, firing on
 * mouseDown rather than on release or double-click.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class RunnableMouseAdapter extends MouseAdapter {
	final TargetSelectorBar owner;
	final Runnable action;

	RunnableMouseAdapter(TargetSelectorBar owner, Runnable action) {
		this.owner = owner;
		this.action = action;
	}

	@Override
	public void mouseDown(MouseEvent e) {
		action.run();
	}
}
