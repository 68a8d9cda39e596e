/*
 * Holds eleven values given once to the constructor and hands each back unchanged through the
 * GlobalAiHelpDependencies getters; nothing here reads or calls them. Most suppliers are raw
 * types, so whoever calls get must cast what they return.
 */
package t3.eldanex.gui.chatGPT.context;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Supplier;

/** The panel's parts handed to its {@link GlobalAiHelpController}, in the order the panel passes them. */
class ControllerContext implements GlobalAiHelpDependencies {
	private final PromptInput controls;
	private final ChatView chatView;
	private final Supplier sessionIdSupplier;
	private final Runnable resetHandler;
	private final Runnable sendCompleteHandler;
	private final Supplier contextSupplier;
	private final Supplier shellSupplier;
	/**
	 * Both are polled when needed rather than stored as booleans, so each answer reflects the
	 * moment of the call.
	 */
	private final BooleanSupplier cancelledCheck;
	private final BooleanSupplier autoCloseCheck;
	/**
	 * Typed Consumer<Boolean> here, although the getter returns it raw.
	 */
	private final Consumer<Boolean> busyListener;
	private final Supplier selectedItemsSupplier;

	/**
	 * Parameters come in field order; swapping two of the same type, such as resetHandler and
	 * sendCompleteHandler, still compiles.
	 */
	ControllerContext(PromptInput controls, ChatView chatView, Supplier sessionIdSupplier, Runnable resetHandler,
			Runnable sendCompleteHandler, Supplier contextSupplier, Supplier shellSupplier,
			BooleanSupplier cancelledCheck, BooleanSupplier autoCloseCheck, Consumer<Boolean> busyListener,
			Supplier selectedItemsSupplier) {
		this.controls = controls;
		this.chatView = chatView;
		this.sessionIdSupplier = sessionIdSupplier;
		this.resetHandler = resetHandler;
		this.sendCompleteHandler = sendCompleteHandler;
		this.contextSupplier = contextSupplier;
		this.shellSupplier = shellSupplier;
		this.cancelledCheck = cancelledCheck;
		this.autoCloseCheck = autoCloseCheck;
		this.busyListener = busyListener;
		this.selectedItemsSupplier = selectedItemsSupplier;
	}

	public PromptInput getControls() {
		return controls;
	}

	public ChatView getChatView() {
		return chatView;
	}

	public Supplier getSessionIdSupplier() {
		return sessionIdSupplier;
	}

	public Runnable getResetHandler() {
		return resetHandler;
	}

	public Runnable getSendCompleteHandler() {
		return sendCompleteHandler;
	}

	public Supplier getContextSupplier() {
		return contextSupplier;
	}

	public Supplier getShellSupplier() {
		return shellSupplier;
	}

	public BooleanSupplier getCancelledCheck() {
		return cancelledCheck;
	}

	public BooleanSupplier getAutoCloseCheck() {
		return autoCloseCheck;
	}

	/**
	 * Raw return type: accept takes any Object at compile time.
	 */
	public Consumer getBusyListener() {
		return busyListener;
	}

	public Supplier getSelectedItemsSupplier() {
		return selectedItemsSupplier;
	}
}
