/*
 * Moves a composite out of its parent into a separate top-level shell and back again. open builds
 * the shell, sizes it from stored settings, places it near the cursor, reparents the content and
 * runs the first callback. Closing the shell is turned into dock, which reparents the content,
 * re-lays out the old parent, runs the second callback and disposes the shell. A null or disposed
 * shell marks the window as closed.
 */
package t3.eldanex.gui.chatGPT.context;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.pmw.tinylog.Logger;

import t3.eldanex.gui.chatGPT.AiHelperUtils;
import t3.utils.Callbacks;
import t3.utils.swt.ControlUtils;
import t3.utils.swt.GridLayoutBuilder;

public class UndockedWindow {
    private final Composite parentComposite;
    Shell shell;
    private final Composite content;
    private final Runnable onDock;
    private final Runnable onUndock;
    private String tabTitle;
    /**
     * The settings under this key supply the size used by positionShell, with 400×600 as the
     * default.
     */
    final t3.utils.layout.ManagedPropertyStore windowSettings = t3.utils.layout.DefaultSettingsHolder.getDefaultStore().subStore("AI_Helper_UnDocked_Window");

    public UndockedWindow(Composite content, String tabTitle,
                  Runnable onDock, Runnable onUndock) {
        this.content = content;
        this.parentComposite = content.getParent();
        this.tabTitle = tabTitle;
        this.onDock = onDock;
        this.onUndock = onUndock;
    }
    // Allows external classes to dynamically update the window title
    public void setTabTitle(String newTitle) {
        this.tabTitle = newTitle;

        // The title is stored even without a shell, so the next open uses it.
        if (ControlUtils.isDisposed(shell)) return;
        shell.setText(newTitle);
    }

    // Moves the content into a separate window unless one is already open
    public void open(Display display) {
        if (display == null) return;
        // Only one shell at a time: if one is open this call does nothing.
        if (!ControlUtils.isDisposed(shell)) return;
        if (!ControlUtils.isDisposed(content) && !ControlUtils.isDisposed(parentComposite)) {
            shell = new Shell(display, SWT.SHELL_TRIM);
            shell.setText(tabTitle);
            shell.setLayout(GridLayoutBuilder.createDefault().build());
            // The minimum width is 500, and the minimum height is the current height of the top
            // shell holding the content.
            shell.setMinimumSize(500, ControlUtils.getTopShell(content.getShell()).getSize().y);
            positionShell(display);
            shell.addListener(SWT.Close, e -> {
                // The SWT close is vetoed so that dock can move the content back before the shell
                // is disposed.
                e.doit = false;
                dock();
            });
            shell.addControlListener(new BoundsResizeListener(this));
            content.setParent(shell);
            shell.layout();
            applyIcon();
            shell.open();
            onDock.run();
        }
    }
    // Docks the view back into the parent
    public void dock() {
        // Only a shell that is still open is docked; otherwise nothing happens.
        if (parentComposite == null || ControlUtils.isDisposed(content)) return;
        if (!ControlUtils.isDisposed(shell)) {
            content.setParent(parentComposite);
            parentComposite.layout();
            onUndock.run();
            disposeShell();
        }
    }
    public void positionShell(Display display) {
        // Default dimensions
        int[] dimensions = AiHelperUtils.getStoredSize(windowSettings, 400, 600);

        int width = dimensions[0];
        int height = dimensions[1];

        shell.setSize(width, height);

        Point mouse = display.getCursorLocation();
        Rectangle screen = AiHelperUtils.getMonitorBounds(display, mouse);

        int offset = 20; // pixels down/right from cursor

        // The window opens 20 pixels right and down from the cursor, pulled back so it fits on
        // that monitor: with the cursor at x=1900, a screen from 0 to 1920 and a width of 400, x =
        // min(1920, 1520) = 1520.
        int x = Math.min(mouse.x + offset, screen.x + screen.width - width);
        int y = Math.min(mouse.y + offset, screen.y + screen.height - height);

        shell.setLocation(x, y);
    }


    public void disposeShell() {
        if (ControlUtils.isDisposed(shell)) {
            return;
        }
        shell.dispose();
        // Clearing the field lets activate and open see the window as closed.
        shell = null;
    }

    // Brings the undocked window to the foreground if it exists
    public boolean activate() {
        if (!ControlUtils.isDisposed(shell)) {
            Logger.trace("Activating undocked AI Helper window");
            ControlUtils.bringToFront(shell);
            return true;
        }
        return false;
    }

    // Applies the icon to the undocked window shell
    public void applyIcon() {
        List icons = new ArrayList<>();
        Callbacks.addAppIcons(icons);

        if (CollectionUtils.isNotEmpty(icons)) {
            // Only the first application icon is applied, and none when the list is empty.
            shell.setImage((Image) icons.get(0));
        }
    }

    protected void setShell(Shell shell) {
        this.shell = shell;
    }
}
