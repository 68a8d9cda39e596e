package t3.eldanex.gui.chatGPT.context;

/** A part of the AI Helper whose button runs its action (through {@link ActionSelectionAdapter}). */
interface ActionHost {
	void runAction();
}
