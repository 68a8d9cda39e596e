package t3.utils.gui.icons;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/** The small icons shown beside sub-headers and messages: the system's own images. */
public final class SubheaderIcon {
	private SubheaderIcon() {
	}

	public static Image getImage(SubheaderIconState state) {
		return Display.getDefault().getSystemImage(SWT.ICON_WARNING);
	}
}
