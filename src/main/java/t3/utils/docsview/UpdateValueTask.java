package t3.utils.docsview;

import t3.utils.tasks.ui.ResultCallback;

class UpdateValueTask extends ResultCallback {
    final ParseListener owner;
    final DocsViewListener view;
    final String fieldName;
    final String label;

    UpdateValueTask(ParseListener ept, DocsViewListener d, String s, String s1) {
        this.owner = ept;
        this.view = d;
        this.fieldName = s;
        this.label = s1;
    }

    @Override
    public void run() {
        // Skips all feedback if the view was closed before the update finished.
        if (view.isDisposed()) return;
        if (hasFailed()) {
            view.showFailure(fieldName, getErrorMessage());
            view.endOperation();
            view.refresh();
        } else {
            // A count of 1 gives "in 1 document.", and a count of 3 gives "in 3 documents.".
            view.showSuccess(fieldName, "Value updated for " + label + " in " + count +
                (count == 1 ? " document." : " documents."));
            view.endOperation();
            view.refresh();
        }
    }
}
