package t3.eldanex.gui.chatGPT.context;

/** What a context item of the AI helper stands for. */
enum ContextSourceType {
	TAB, COLLECTION
}
