package t3.eldanex.gui.chatGPT.context;

import java.util.function.Supplier;

import org.pmw.tinylog.Logger;

import t3.mcp.context.ConnectionItem;

/**
 * Sends an answer to the tab of the active context. Opening the answer's code in a tab
 * (GlobalAiHelper) is still open in J18, so the answer is only logged for now.
 */
class ResponseRouter {
	private final Supplier<ConnectionItem> activeItem;

	ResponseRouter(Supplier<ConnectionItem> activeItem) {
		this.activeItem = activeItem;
	}

	void route(String response) {
		ConnectionItem item = activeItem.get();
		Logger.info("AI Helper answer for {}: opening it in a tab is not part of this build yet (J18)",
				item == null ? "no tab" : item.tabName());
	}
}
