/*
 * Handles clicks on a drop-down tool item. A click on the arrow opens the owner's menu just below
 * the item. A click on the button body runs the main action if it is enabled and set, or else the
 * fallback.
 */
package app.eldanex.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.ToolBar;

class ToolBarDropdownListener extends SelectionAdapter {

    final ToolBar toolBar;
    final Runnable action;
    final Runnable fallbackAction;
    final DropDownToolItem owner;

    ToolBarDropdownListener(final DropDownToolItem owner, final ToolBar toolBar, final Runnable action, final Runnable fallbackAction) {
        super();
        this.owner = owner;
        this.toolBar = toolBar;
        this.action = action;
        this.fallbackAction = fallbackAction;
    }

    @Override
    public void widgetSelected(final SelectionEvent e) {
        if (e.detail == SWT.ARROW) {
            final Rectangle bounds = this.owner.toolItem.getBounds();
            // The item's bottom-left corner in toolbar coordinates; it is converted to display
            // coordinates because the menu is placed on screen.
            final org.eclipse.swt.graphics.Point point = new org.eclipse.swt.graphics.Point(bounds.x, bounds.y + bounds.height);
            final org.eclipse.swt.graphics.Point absPoint = this.toolBar.toDisplay(point);
            this.owner.dropDownMenu.setLocation(absPoint.x, absPoint.y);
            this.owner.dropDownMenu.setVisible(true);
            return;
        }
        // When the action is disabled or missing and there is no fallback, the click does nothing.
        if (this.owner.actionEnabled && this.action != null) {
            this.action.run();
        }
        else if (this.fallbackAction != null) {
            this.fallbackAction.run();
        }
    }
}
