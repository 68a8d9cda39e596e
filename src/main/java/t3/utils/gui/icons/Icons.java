package t3.utils.gui.icons;

import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.pmw.tinylog.Logger;

/** Loads each icon once; an icon without an image file gives null, which SWT shows as no image. */
public final class Icons {
	private static final Map<IconType, Image> cache = new EnumMap<>(IconType.class);

	private Icons() {
	}

	public static synchronized Image get(IconType icon) {
		if (cache.containsKey(icon))
			return cache.get(icon);
		Image image = null;
		try (InputStream in = Icons.class.getResourceAsStream(icon.getPath())) {
			if (in != null)
				image = new Image(Display.getCurrent(), in);
		} catch (IOException | SWTException e) {
			Logger.warn(e, "Could not load icon {}", icon);
		}
		cache.put(icon, image);
		return image;
	}
}
