package t3.eldanex.gui.chatGPT.context;

/** How many open tabs and collections a question's context holds. */
class ContextCounts {
	private final int tabCount;
	private final int collectionCount;

	ContextCounts(int tabCount, int collectionCount) {
		this.tabCount = tabCount;
		this.collectionCount = collectionCount;
	}

	int getTabCount() {
		return tabCount;
	}

	int getCollectionCount() {
		return collectionCount;
	}
}
