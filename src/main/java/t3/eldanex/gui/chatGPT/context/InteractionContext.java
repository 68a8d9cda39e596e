package t3.eldanex.gui.chatGPT.context;

import java.util.function.Supplier;

/** The panel's parts handed to its {@link InteractionHandler}, in the order the panel passes them. */
record InteractionContext(AiContextSelection selection, ContextController contextController, ContextToolbar toolbar,
		Supplier<UndockHandler> undockHandler, Runnable setPlaceholder, Runnable stateChanged, Runnable refreshState) {
}
