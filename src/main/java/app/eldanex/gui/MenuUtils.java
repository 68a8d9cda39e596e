package app.eldanex.gui;

/** The menu helpers under the name the View menu uses; see {@link MenuHelper}. */
final class MenuUtils extends MenuHelper {
	private MenuUtils() {
	}
}
