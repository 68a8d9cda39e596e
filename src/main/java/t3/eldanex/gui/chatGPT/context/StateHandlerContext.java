package t3.eldanex.gui.chatGPT.context;

import java.util.function.Consumer;
import java.util.function.Supplier;

import t3.utils.swt.ControlUtils;

/** The panel's parts handed to its {@link AiHelperStateManager}, in the order the panel passes them. */
record StateHandlerContext(PromptInput prompt, ResponseView responseView, AiContextSelection selection,
		ContextController contextController, ContextToolbar toolbar, GlobalAiHelpController controller,
		Supplier<String> sessionId, Consumer<String> setSessionId, Runnable refreshLayout, Consumer<Runnable> runLater,
		Runnable setPlaceholder) implements AiHelperPanel {

	public PromptInput getQuestionInput() {
		return prompt;
	}

	public Supplier<String> getSessionIdSupplier() {
		return sessionId;
	}

	public AiContextSelection getSelectionModel() {
		return selection;
	}

	public PromptData getPromptData() {
		return contextController.getPromptData();
	}

	public ContextToolbar getLockContextToggle() {
		return toolbar;
	}

	public ResponseView getConversationStore() {
		return responseView;
	}

	public ResponseView getConversationView() {
		return responseView;
	}

	/** The prompt's hint, and the context shown, follow what came back. */
	public Runnable getPostRestoreAction() {
		return () -> {
			setPlaceholder.run();
			contextController.refresh();
		};
	}

	public Consumer<String> getSessionIdConsumer() {
		return setSessionId;
	}

	/** The AI session opens again under the id that came back. */
	public Runnable getSessionRestoredAction() {
		return controller::refreshSessions;
	}

	/** Runs the work later, unless the panel is gone by then. */
	public Consumer<Runnable> getDeferredExecutor() {
		return task -> runLater.accept(() -> {
			if (!ControlUtils.isDisposed(prompt))
				task.run();
		});
	}
}
