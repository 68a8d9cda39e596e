/*
 * Runs the target selector bar's action on each selection, reading the action field at click time.
 */
package app.eldanex.gui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class RunnableSelectionListener extends SelectionAdapter {
    final TargetSelectorBar owner;

    RunnableSelectionListener(final TargetSelectorBar owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(final SelectionEvent e) {
        this.owner.action.run();
    }
}
