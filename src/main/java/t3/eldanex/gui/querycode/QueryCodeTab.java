package t3.eldanex.gui.querycode;

/** The tabs that show their query as code. */
public enum QueryCodeTab {
	COLLECTION_TAB("Collection Tab");

	private final String tabName;

	QueryCodeTab(String tabName) {
		this.tabName = tabName;
	}

	public String getTabName() {
		return tabName;
	}
}
