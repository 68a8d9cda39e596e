/*
 * Forwards each selection from its widget to the application window's rename, reached through the
 * main menu builder.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RenameActionListener extends SelectionAdapter {
    final MainMenuBuilder owner;

    RenameActionListener(final MainMenuBuilder owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(final SelectionEvent e) {
        this.owner.appWindow.rename();
    }
}
