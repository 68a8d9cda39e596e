package app.eldanex.gui;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class RunnableMouseAdapter extends MouseAdapter {
	final MouseOwner owner;
	final Runnable action;

	RunnableMouseAdapter(MouseOwner owner, Runnable action) {
		this.owner = owner;
		this.action = action;
	}

	@Override
	public void mouseDown(MouseEvent e) {
		// Fires on press for any mouse button, not on release or click.
		action.run();
	}
}
