package t3.utils.controls;

import org.eclipse.swt.widgets.MenuItem;

import t3.utils.widgets.MenuItemUtils;
import t3.utils.widgets.WidgetUtils;

/** Null-safe getters and setters of menu items; a missing item (feature off) is skipped. */
public final class ControlUtils {
	private ControlUtils() {
	}

	public static void setEnabled(MenuItem item, boolean enabled) {
		MenuItemUtils.setEnabled(item, enabled);
	}

	public static void setText(MenuItem item, String text) {
		MenuItemUtils.setText(item, text);
	}

	/** false for a null or disposed item. */
	public static boolean isEnabled(MenuItem item) {
		return !WidgetUtils.isNullOrDisposed(item) && item.getEnabled();
	}
}
