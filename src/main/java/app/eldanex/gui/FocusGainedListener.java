/*
 * Passes focus-gained events from its control to the connection tree controller's onFocusGained;
 * loss of focus is not handled.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class FocusGainedListener extends FocusAdapter {
    final ConnectionTreeController owner;

    FocusGainedListener(final ConnectionTreeController owner) {
        this.owner = owner;
    }

    @Override
    public void focusGained(final FocusEvent e) {
        this.owner.onFocusGained();
    }
}
