package t3.eldanex.gui.chatGPT.context;

import t3.mcp.context.ConnectionRegistry;

/**
 * Ties the panel to the main window's tabs: the tab shown when the panel opens becomes its context,
 * and a closed tab leaves the context.
 */
class UndockHandler {
	private final UndockContext context;

	UndockHandler(UndockContext context) {
		this.context = context;
	}

	void initialize() {
		context.onContextItem().accept(InteractionHandler.currentTab());
	}

	void attach() {
		ConnectionRegistry.getInstance().addListener(context.onTabClosed());
	}

	/** After the context changed. */
	void update() {
		context.toolbar().refresh();
	}

	void dispose() {
		ConnectionRegistry.getInstance().removeListener(context.onTabClosed());
	}
}
