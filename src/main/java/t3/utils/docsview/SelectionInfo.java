package t3.utils.docsview;

/** The selection of a documents view as the Edit menu reads it. */
public interface SelectionInfo {
	boolean isSingleDocumentSelected();

	boolean areMultipleDocumentsSelected();

	boolean isSingleValueSelected();

	boolean areMultipleValuesSelected();

	boolean isObjectIdSelected();
}
