package t3.eldanex.gui.chatGPT.context;

import java.util.UUID;
import java.util.function.Consumer;

import org.eclipse.swt.widgets.Shell;

import t3.mcp.context.ConnectionItem;

/** The panel's parts handed to its {@link UndockHandler}, in the order the panel passes them. */
record UndockContext(PromptInput prompt, Shell shell, AiContextSelection selection, ContextToolbar toolbar,
		Consumer<ConnectionItem> onContextItem, Consumer<UUID> onTabClosed, Runnable syncSelection) {
}
