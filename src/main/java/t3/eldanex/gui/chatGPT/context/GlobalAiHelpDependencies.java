/*
 * Getters for the panel's prompt, chat view, handlers and checks, which ControllerContext
 * implements by returning its constructor values. The Supplier and Consumer results are raw types,
 * so their values need casts.
 */
package t3.eldanex.gui.chatGPT.context;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Supplier;

/** What the {@link GlobalAiHelpController} takes from the panel that hosts it. */
interface GlobalAiHelpDependencies {

	PromptInput getControls();

	ChatView getChatView();

	Supplier getSessionIdSupplier();

	Runnable getResetHandler();

	Runnable getSendCompleteHandler();

	Supplier getContextSupplier();

	Supplier getShellSupplier();

	BooleanSupplier getCancelledCheck();

	BooleanSupplier getAutoCloseCheck();

	Consumer getBusyListener();

	Supplier getSelectedItemsSupplier();
}
