/*
 * Holds four flags about a collection's history, all set by the constructor; three are fixed, and
 * only the deleted-documents flag can change later, through its setter.
 */
package t3.data.history;

/** Whether a collection keeps a history, and whether deleted documents go into it. */
public class HistorySettings {
	private final boolean historySupported;
	private final boolean historyEnabled;
	private final boolean editable;
	/**
	 * Not final, unlike the other flags, so setAddDeletedDocuments can switch it after
	 * construction.
	 */
	private boolean addDeletedDocuments;

	public HistorySettings(boolean historySupported, boolean historyEnabled, boolean editable, boolean addDeletedDocuments) {
		this.historySupported = historySupported;
		this.historyEnabled = historyEnabled;
		this.editable = editable;
		this.addDeletedDocuments = addDeletedDocuments;
	}

	public boolean isHistorySupported() {
		return historySupported;
	}

	public boolean isHistoryEnabled() {
		return historyEnabled;
	}

	public boolean isEditable() {
		return editable;
	}

	public boolean isAddDeletedDocuments() {
		return addDeletedDocuments;
	}

	public void setAddDeletedDocuments(boolean addDeletedDocuments) {
		this.addDeletedDocuments = addDeletedDocuments;
	}
}
