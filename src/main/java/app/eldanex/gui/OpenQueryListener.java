/*
 * When the item is selected, opens the menu builder's current tab's query in the application
 * window; currentTab is read at click time.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class OpenQueryListener extends SelectionAdapter {
    final MainMenuBuilder owner;

    OpenQueryListener(final MainMenuBuilder owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(final SelectionEvent e) {
        this.owner.appWindow.openQuery(this.owner.currentTab.getQuery());
    }
}
