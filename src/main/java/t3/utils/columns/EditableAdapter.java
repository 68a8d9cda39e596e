package t3.utils.columns;

/**
 *
 * <p>
 * Adapter for converting editing callbacks to update callbacks
 */
class EditableAdapter implements CellEditing {
    final EditCallback callback;
    
    EditableAdapter(EditCallback callback) {
        this.callback = callback;
    }
    
    /**
     * Fail check immediately as this object only serves callbacks.
     *
     * @param model
     *         POJO
     *
     * @return false
     */
    @Override
    public boolean canEdit(Object model) {
        // The callback runs on every edit check, and editing is never allowed.
        callback.onEditRequested();
        return false;
    }
}
