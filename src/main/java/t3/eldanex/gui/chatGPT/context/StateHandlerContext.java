package t3.eldanex.gui.chatGPT.context;

import java.util.function.Consumer;
import java.util.function.Supplier;

/** The panel's parts handed to its {@link GlobalAiHelpStateHandler}, in the order the panel passes them. */
record StateHandlerContext(SelectionHost prompt, ResponseView responseView, AiContextSelection selection,
		ContextController contextController, ContextToolbar toolbar, GlobalAiHelpController controller,
		Supplier<String> sessionId, Consumer<String> setSessionId, Runnable refreshLayout, Consumer<Runnable> runLater,
		Runnable setPlaceholder) {
}
