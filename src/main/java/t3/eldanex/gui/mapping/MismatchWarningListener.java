package t3.eldanex.gui.mapping;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Toggles whether to warn when a value does not match the type of a field.
 */
class MismatchWarningListener extends SelectionAdapter {
    /** A reference to the parent dialog. */
    final FieldMappingDialog dialog;

    /**
     * Creates a new listener instance associated with the given dialog.
     *
     * @param dialog the parent dialog whose mapping is updated
     */
    MismatchWarningListener(FieldMappingDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        // The checkbox value goes straight into the dialog's current mapping. updateMapping
        // re-reads it when the mapping is recreated.
        dialog.mapping.setWarnOnTypeMismatch(dialog.warnMismatchButton.getSelection());
        // Re-evaluates the enablement, which depends on the table and on the field type not being
        // ANY.
        dialog.updateMismatchOption();
    }
}
