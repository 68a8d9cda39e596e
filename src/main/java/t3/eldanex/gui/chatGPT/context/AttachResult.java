package t3.eldanex.gui.chatGPT.context;

/** The outcome of one pass re-attaching tab selections: whether any changed, whether any found no tab. */
record AttachResult(boolean changed, boolean hasUnresolved) {
}
