package t3.utils.docsview;

/** What the View menu may do with the documents view shown. */
public interface DocumentDefinition {
	boolean canRefresh();

	boolean canStepIntoColumn();

	boolean canStepIntoCell();

	boolean canStepOut();
}
