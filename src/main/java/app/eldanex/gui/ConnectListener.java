package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** File > Connect... */
class ConnectListener extends SelectionAdapter {
	final MainMenuBuilder owner;

	ConnectListener(MainMenuBuilder owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		ConnectionTreeController tree = owner.appWindow.getConnectionTree();
		// Connects the connection selected in the tree; with none selected, a new one is entered.
		if (tree.getSelectedConnectionNode() != null)
			tree.runAction();
		else
			owner.appWindow.newConnection();
	}
}
