package t3.eldanex.gui.chatGPT.context;

/** The name of a collection that a piece of code works on. */
record CollectionName(String value) {
}
