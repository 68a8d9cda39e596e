package t3.eldanex.gui.chatGPT.context;

import java.util.function.Consumer;
import java.util.function.Supplier;

/** The parts of the AI Helper panel whose state {@link AiHelperStateManager} saves and restores. */
interface AiHelperPanel {
	PromptInput getQuestionInput();

	Supplier<String> getSessionIdSupplier();

	AiContextSelection getSelectionModel();

	PromptData getPromptData();

	ContextToolbar getLockContextToggle();

	ResponseView getConversationStore();

	ResponseView getConversationView();

	/** Runs once the question, context, prompt data and lock are back. */
	Runnable getPostRestoreAction();

	Consumer<String> getSessionIdConsumer();

	/** Runs once a saved session id is back. */
	Runnable getSessionRestoredAction();

	/** Runs work once the restore is over. */
	Consumer<Runnable> getDeferredExecutor();
}
