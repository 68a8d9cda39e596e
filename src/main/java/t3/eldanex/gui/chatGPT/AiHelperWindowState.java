package t3.eldanex.gui.chatGPT;

import t3.utils.layout.ManagedPropertyStore;

/** The undocked AI Helper window's size, saved in its settings store. */
public final class AiHelperWindowState {
	static final String WIDTH = "width", HEIGHT = "height";

	private AiHelperWindowState() {
	}

	public static void saveSize(ManagedPropertyStore store, int width, int height) {
		store.putInt(WIDTH, width);
		store.putInt(HEIGHT, height);
		store.flush();
	}
}
