package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import t3.utils.config.debug.DebugConfig;
import t3.utils.ui.workspace.WorkspaceTab;

/** File > Exit: quits once the window and its tabs agree. */
class ExitListener extends SelectionAdapter {
	final MainMenuBuilder owner;

	ExitListener(MainMenuBuilder owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// The same gates as the window's close: canQuit, then (outside debug mode) the open tabs.
		if (owner.appWindow.canQuit() && (DebugConfig.getInstance().isEnabled() || WorkspaceTab.confirmClose()))
			owner.appWindow.quit();
	}
}
