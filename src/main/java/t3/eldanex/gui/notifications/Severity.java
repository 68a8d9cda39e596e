package t3.eldanex.gui.notifications;

import org.eclipse.swt.SWT;

/** How a notice is shown: the icon of its window. */
public enum Severity {
    INFO(SWT.ICON_INFORMATION), WARNING(SWT.ICON_WARNING), ERROR(SWT.ICON_ERROR);

    final int icon;

    Severity(int icon) {
        this.icon = icon;
    }
}
