package t3.eldanex.gui.chatGPT.context;

import t3.utils.state.StateDocument;

/** The saved state of an AI Helper view. */
final class ViewState {
	private ViewState() {
	}

	/** The view's values by name, as the saved-state framework keeps them. */
	static class Properties extends StateDocument {
	}
}
