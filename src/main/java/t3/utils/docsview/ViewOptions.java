package t3.utils.docsview;

/** What a documents view allows. */
interface ViewOptions {
	/** Whether the documents may be changed. */
	boolean isEditable();

	boolean isVisible();
}
