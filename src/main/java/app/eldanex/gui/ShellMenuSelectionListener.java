/*
 * Selection listener that asks the owning MainMenuBuilder's appWindow to open SHELL_MENU from the
 * connection tree when its widget is selected.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ShellMenuSelectionListener extends SelectionAdapter {
	final MainMenuBuilder owner;

    ShellMenuSelectionListener(final MainMenuBuilder owner) {
        super();
        this.owner = owner;
    }

    @Override
	public void widgetSelected(final SelectionEvent e) {
        this.owner.appWindow.openFromConnectionTree(MainMenuBuilder.SHELL_MENU);
	}

}
