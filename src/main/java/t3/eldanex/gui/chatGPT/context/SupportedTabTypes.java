package t3.eldanex.gui.chatGPT.context;

import java.util.Set;

/** The types of tab the AI Helper takes as context: the collection tabs (ConnectionItem.tabType). */
final class SupportedTabTypes {
	private static final Set<String> TYPES = Set.of("collection");

	private SupportedTabTypes() {
	}

	static boolean contains(String tabType) {
		return TYPES.contains(tabType);
	}
}
