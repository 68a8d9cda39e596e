/*
 * UI-thread callback reporting the outcome of a field value update, either the failure message or
 * a success message with the document count, then ending the operation and refreshing the view.
 */
package t3.utils.docsview;

import t3.utils.tasks.ui.ResultCallback;

class UpdateValueTask extends ResultCallback {
    final TaskOwner owner;
    final DocsViewListener view;
    final String fieldName;
    final String label;

    UpdateValueTask(TaskOwner owner, DocsViewListener view, String fieldName, String label) {
        this.owner = owner;
        this.view = view;
        this.fieldName = fieldName;
        this.label = label;
    }

    @Override
    public void run() {
        // Everything is skipped once the view is disposed.
        if (view.isDisposed()) return;
        if (hasFailed()) {
            view.showFailure(fieldName, getErrorMessage());
            view.endOperation();
            view.refresh();
        } else {
            view.showSuccess(fieldName, "Value updated for " + label + " in " + count +
                (count == 1 ? " document." : " documents."));
            view.endOperation();
            view.refresh();
        }
    }
}
