/*
 * Action that, when run, activates the shell returned by AppWindow.getShell() and then asks
 * ShellHelper to bring that shell to the front.
 */
package app.eldanex.gui;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Shell;

class ActivateShellAction extends Action {
	final MainMenuBuilder owner;

	ActivateShellAction(MainMenuBuilder owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Shell parent = AppWindow.getShell();
		parent.setActive();
		t3.utils.gui.widgets.shell.ShellHelper.bringToFront(parent);
	}
}
