/*
 * Runs the given Runnable on each widget selection, so that a prompt button can take its action as
 * a plain Runnable; default selection is left to SelectionAdapter.
 */
package t3.eldanex.gui.chatGPT.context;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * SelectionAdapter that executes the given Runnable on selection.
 */
class PromptButtonSelectionAdapter extends SelectionAdapter {

    final Runnable onSelect;
    final PromptInput owner;

    PromptButtonSelectionAdapter(PromptInput owner, Runnable onSelect) {
        this.owner = owner;
        this.onSelect = onSelect;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        onSelect.run();
    }
}
