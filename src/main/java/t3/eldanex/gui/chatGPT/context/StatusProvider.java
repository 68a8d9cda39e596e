package t3.eldanex.gui.chatGPT.context;

/** Gives each question its context: the selected tabs and collections, as text. */
class StatusProvider {
	private final ContextController contextController;

	StatusProvider(ContextController contextController, ContextToolbar toolbar) {
		this.contextController = contextController;
	}

	String getStatus() {
		return contextController.getContextText();
	}
}
