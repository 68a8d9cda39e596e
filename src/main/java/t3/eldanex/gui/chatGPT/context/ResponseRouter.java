package t3.eldanex.gui.chatGPT.context;

import java.util.function.Supplier;

import org.pmw.tinylog.Logger;

import t3.mcp.context.ConnectionItem;

/** Opens the code of an answer in a query tab on its collection ({@link GlobalAiHelper#openCode}). */
class ResponseRouter {
	private final Supplier<ConnectionItem> activeItem;

	ResponseRouter(Supplier<ConnectionItem> activeItem) {
		this.activeItem = activeItem;
	}

	void route(String response) {
		ConnectionItem item = activeItem.get();
		Logger.info("AI Helper answer, asked with the context of {}, opens in a tab", item == null ? "no tab" : item.tabName());
		GlobalAiHelper.openCode(response);
	}
}
