/*
 * Opens the navigator's current selection on any double-click in the tree, leaving all the work to
 * the host view's openSelected.
 */
package t3.eldanex.gui.navigator;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class TreeDoubleClickListener extends MouseAdapter {

	final NavigatorView host;
	TreeDoubleClickListener(NavigatorView host) {
		this.host = host;
	}
	@Override
	public void mouseDoubleClick(MouseEvent e) {
		host.openSelected();
	}

}
