package t3.utils.docsview;

/** The selection of a documents view as its context menu's enable rules read it. */
public interface MenuState {
	boolean canRefreshDocument();

	boolean canAddChildField();

	boolean canAddDocumentField();

	boolean canRenameField();

	boolean canEditValue();

	boolean canInsertDocument();

	boolean canRemoveDocument();

	boolean canRemoveField();

	boolean canRemoveNestedField();

	boolean canRemoveMultipleDocuments();

	boolean canEditDocument();

	boolean canViewDocument();

	boolean canPasteDocuments();

	boolean canOpenCollectionDialogs();

	boolean canCopyValue();

	boolean canCopyField();

	boolean canCopyObjectIdDate();

	boolean canCopyDocument();

	boolean canCopyDocuments();

	boolean canFollowReference();
}
