package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** File > Server Status Charts, on the connection selected in the tree. */
class ShowChartsListener extends SelectionAdapter {
	final MainMenuBuilder owner;

	ShowChartsListener(MainMenuBuilder owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		owner.appWindow.showServerStatusCharts(owner.appWindow.getSelectedConnection());
	}
}
