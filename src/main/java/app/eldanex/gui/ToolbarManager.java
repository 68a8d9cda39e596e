package app.eldanex.gui;

import java.util.ArrayList;
import java.util.List;

/** What the global toolbar's items share: the main window and the hover popups open. */
final class ToolbarManager {
	static AppWindow appWindow;
	static final List<HoverPopup> popups = new ArrayList<>();

	private ToolbarManager() {
	}

	/** Closes every hover popup of the toolbar. */
	static void hidePopups() {
		for (HoverPopup popup : new ArrayList<>(popups))
			popup.dispose();
	}
}
