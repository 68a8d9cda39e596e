/*
 * When the panel gains focus, asks the application window to activate the panel's shell; the focus
 * event is not read, so null is accepted.
 */
package t3.utils.ui.listeners;

import app.eldanex.gui.AppWindow;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class ShellFocusListener extends FocusAdapter {
    final ShellPanel owner;
    final AppWindow window;

    ShellFocusListener(ShellPanel owner, AppWindow window) {
        this.owner = owner;
        this.window = window;
    }

    @Override
    public void focusGained(FocusEvent e) {
        window.activate(owner.getShell());
    }
}
