package t3.eldanex.gui.chatGPT.context;

/** Takes the panel's state (session id, prompt text) and puts a saved one back. */
class GlobalAiHelpStateHandler {
	private final StateHandlerContext context;

	GlobalAiHelpStateHandler(StateHandlerContext context) {
		this.context = context;
	}

	GlobalAiHelpState captureState() {
		return new GlobalAiHelpState(context.sessionId().get(), context.prompt().getPromptText());
	}

	void restoreState(GlobalAiHelpState state) {
		String sessionId = (String) state.get(GlobalAiHelpState.SESSION_ID);
		if (sessionId != null)
			context.setSessionId().accept(sessionId);
		String prompt = (String) state.get(GlobalAiHelpState.PROMPT);
		if (prompt != null)
			context.prompt().setPromptText(prompt);
		context.setPlaceholder().run();
		context.runLater().accept(context.refreshLayout());
	}
}
