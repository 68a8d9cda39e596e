package t3.eldanex.gui.mapping;

import t3.utils.export.callback.SelectionCallback;

/**
 * Forwards the callback events to the owning selection panel.
 */
class DialogCallbackAdapter implements SelectionCallback {
    /** The model passed in on creation. */
    final SelectionModel model;
    /** The owning panel. */
    final SelectionPanel owner;

    /**
     * Creates a new dialog callback adapter for the specified panel.
     *
     * @param owner the owning panel
     * @param model the model passed in on creation
     */
    DialogCallbackAdapter(SelectionPanel owner, SelectionModel model) {
        this.owner = owner;
        this.model = model;
    }

    @Override
    public void onCleared() {
        // The selector is reset before the refresh, so the owner redraws the cleared state.
        owner.selector.reset();
        owner.refresh();
    }

    @Override
    public void onApplied() {
        // The selector is updated before the refresh so the owner shows the applied state.
        owner.selector.update(true);
        owner.refresh();
    }
}
