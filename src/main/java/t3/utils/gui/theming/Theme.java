package t3.utils.gui.theming;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/** The theme's colours by name, as system colours. */
public final class Theme {
	private static final Map<String, Integer> colors = Map.of("primary-background", SWT.COLOR_LIST_BACKGROUND, "text",
		SWT.COLOR_WIDGET_FOREGROUND, "smooth-border", SWT.COLOR_WIDGET_NORMAL_SHADOW);

	private Theme() {
	}

	/** The colour of the name; an unknown name gives the widgets' background. */
	public static Color get(String name) {
		return Display.getDefault().getSystemColor(colors.getOrDefault(name, SWT.COLOR_WIDGET_BACKGROUND));
	}

	public static Color getColor(String name) {
		return get(name);
	}

	/** The colour of the name, or the fallback when the theme has no colour of that name. */
	public static Color getColor(String name, Color fallback) {
		return colors.containsKey(name) ? get(name) : fallback;
	}
}
