/*
 * Refreshes the view menu's items when the menu opens and re-enables a fixed set of them when it
 * closes.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.MenuItem;

class ViewMenuListener extends MenuAdapter {
    final ViewMenuBuilder owner;

    ViewMenuListener(final ViewMenuBuilder owner) {
        this.owner = owner;
    }

    @Override
    public void menuShown(final MenuEvent e) {
        this.owner.refreshItems();
    }

    @Override
    public void menuHidden(final MenuEvent e) {
        // Items disabled while the menu was shown do not stay disabled once it closes.
        MenuItemFactory.enableItems(this.owner.viewMenu, new MenuItem[] {this.owner.refreshViewItem, this.owner.treeViewItem, this.owner.tableViewItem, this.owner.jsonViewItem, this.owner.nextTabItem, this.owner.previousTabItem, this.owner.closeTabItem, this.owner.closeTabNoPromptItem, this.owner.historyManagerItem, this.owner.globalToolbarItem});
    }
}
