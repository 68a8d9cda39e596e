package t3.utils.widgets;

import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Widget;

/** Null-safe helpers for widgets. */
public final class WidgetUtils {
	private WidgetUtils() {
	}

	public static boolean isNullOrDisposed(Widget widget) {
		return widget == null || widget.isDisposed();
	}

	/** Sets the enabled state unless the item is null or disposed. */
	public static void setEnabledSafely(MenuItem item, boolean enabled) {
		if (!isNullOrDisposed(item))
			item.setEnabled(enabled);
	}
}
