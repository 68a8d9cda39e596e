package t3.model;

/** What a navigator tree lists. */
public enum NodeKind {
	/** The bookmarked queries: the saved queries of the History Manager. */
	BOOKMARK
}
