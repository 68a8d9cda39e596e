package t3.utils.gui;

/** A control with tabs of its own, which moves between them before the tab folder does. */
public interface TabNavigable {
	/** true when the control moved to its previous tab itself. */
	boolean selectPreviousTab();

	/** true when the control moved to its next tab itself. */
	boolean selectNextTab();
}
