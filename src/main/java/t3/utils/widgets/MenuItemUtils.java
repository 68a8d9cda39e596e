/*
 * Menu item setters that quietly skip an item that is null or disposed; setEnabled goes through
 * WidgetUtils.
 */
package t3.utils.widgets;

import org.eclipse.swt.widgets.MenuItem;

/** Null-safe setters of menu items. */
public final class MenuItemUtils {
	private MenuItemUtils() {
	}

	public static void setEnabled(MenuItem item, boolean enabled) {
		WidgetUtils.setEnabledSafely(item, enabled);
	}

	public static void setText(MenuItem item, String text) {
		if (!WidgetUtils.isNullOrDisposed(item))
			item.setText(text);
	}
}
