/*
 * Callback contract between document-loading code and a view, reporting documents added, selected,
 * changed, removed or failed, plus query lifecycle events, on top of inherited user feedback and
 * progress reporting. The default methods chain the query lifecycle: a query error shows a dialog
 * and then counts as done, and done ends the current operation.
 */
package t3.utils.docsview;

import t3.utils.QueryHandle;
import app.utils.document.CompletionResult;
import app.utils.document.DocumentField;

public interface DocsViewListener extends UiFeedback, ProgressReporter {

    boolean isDisposed();

    void onDocumentAdded(DocumentField document);

    default void onDocumentSelected(DocumentField document) {}

    void setDocumentValue(DocumentField document, FieldValue value);

    void onDocumentRemoved(DocumentField document);

    void onDocumentError(DocumentField document, Object value, Throwable error);

    void onDocumentFailure(DocumentField document, String errorMessage, Throwable error);

    default void onQueryDone(QueryHandle query) {
        endOperation();
    }

    void onItemChanged(CompletionResult item);

    void refresh();

    void onItemMoved(CompletionResult from, CompletionResult to);

    default void onQueryProgress(QueryHandle query, boolean hasMore) {}

    default void onQueryError(QueryHandle query, Throwable error) {
        showErrorDialog("Query Failed", "Failed to retrieve documents", error);
        onQueryDone(query);
    }

}
