package t3.utils.docsview;

/** The copy kinds of the documents view's context menu: the same as {@link CopyType}. */
final class CopyKind {
	static final CopyType VALUE_AS_TEXT = CopyType.VALUE_AS_TEXT;
	static final CopyType VALUE = CopyType.VALUE;
	static final CopyType FIELD = CopyType.FIELD;
	static final CopyType FIELD_PATH = CopyType.FIELD_PATH;
	static final CopyType OBJECT_ID_DATE = CopyType.OBJECT_ID_DATE;

	private CopyKind() {
	}
}
