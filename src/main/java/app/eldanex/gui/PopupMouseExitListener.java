/*
 * Closes the hover popup when the mouse leaves a tracked control, unless the cursor is now over
 * the popup's shell, content or link.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

class PopupMouseExitListener extends MouseTrackAdapter {
    final HoverPopup owner;

    PopupMouseExitListener(final HoverPopup popup) {
        this.owner = popup;
    }

    @Override
    public void mouseExit(final MouseEvent e) {
        final Control ctrl = Display.getCurrent().getCursorControl();
        if ((ctrl != this.owner.shell) && (ctrl != this.owner.content) && (ctrl != this.owner.link)) {
            // Disposal is deferred with asyncExec so it runs after the current mouse event has
            // been handled.
            Display.getCurrent().asyncExec(() -> PopupMouseExitListener.this.owner.dispose());
        }
    }
}
