package t3.eldanex.gui.mapping;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Responds to selection events in the embed relationship panel.
 */
class EmbedSelectionListener extends SelectionAdapter {
    /** A reference to the embed settings panel. */
    final EmbedPanel embedPanel;

    /**
     * Creates a new listener instance associated with the given panel.
     *
     * @param panel the parent panel
     */
    EmbedSelectionListener(EmbedPanel panel) {
        super();
        embedPanel = panel;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        // Selection handling lives in the panel. This adapter keeps no state of its own.
        embedPanel.onSelectionChanged();
    }
}
