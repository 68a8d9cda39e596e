package t3.eldanex.gui.chatGPT.context;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;

import t3.mcp.context.ActiveTabService;
import t3.mcp.context.ConnectionItem;

/** What the user does in the panel: typing in the prompt, and taking tabs as context. */
class InteractionHandler {
	private final InteractionContext context;

	InteractionHandler(InteractionContext context) {
		this.context = context;
	}

	/** The toolbar's action: the collection tab shown becomes the active context. */
	void handleAction() {
		onContextItem(currentTab());
	}

	/** Makes the tab the active context; null drops the active context. */
	void onContextItem(ConnectionItem item) {
		if (item == null || context.selection().isValidItem(item))
			context.selection().toggleItem(item);
	}

	/** Escape in the prompt drops the active context. */
	void handleKey(KeyEvent event) {
		if (event.keyCode == SWT.ESC)
			context.selection().clearActive();
	}

	/** Each change of the prompt updates the buttons and the saved state. */
	void handleInput(ModifyEvent event) {
		context.refreshState().run();
		context.stateChanged().run();
	}

	/** The collection tab shown in the main window; null when none is. */
	static ConnectionItem currentTab() {
		return ActiveTabService.getInstance().getActiveTab();
	}
}
