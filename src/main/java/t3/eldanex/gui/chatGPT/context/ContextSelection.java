package t3.eldanex.gui.chatGPT.context;

/** One item of the AI helper's context: an open tab or a collection. */
class ContextSelection {
	private final ContextKind kind;

	ContextSelection(ContextKind kind) {
		this.kind = kind;
	}

	ContextKind getKind() {
		return kind;
	}
}
