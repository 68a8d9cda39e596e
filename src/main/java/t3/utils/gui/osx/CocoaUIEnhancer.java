package t3.utils.gui.osx;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/** Hooks About and Quit of the macOS application menu (SWT's system menu). */
public class CocoaUIEnhancer {
	private final String appName;

	public CocoaUIEnhancer(String appName) {
		this.appName = appName;
	}

	/**
	 * Quit runs the quit listener, which may veto through the event's doit; About first runs the
	 * activate action, which brings the main window to the front, then the about listener.
	 */
	public void hookApplicationMenu(Display display, Listener quitListener, Listener aboutListener, IAction activateAction) {
		Display.setAppName(appName);
		Menu systemMenu = display.getSystemMenu();
		if (systemMenu == null)
			return;
		for (MenuItem item : systemMenu.getItems()) {
			if (item.getID() == SWT.ID_QUIT) {
				item.addListener(SWT.Selection, quitListener);
			} else if (item.getID() == SWT.ID_ABOUT) {
				item.addListener(SWT.Selection, event -> {
					activateAction.run();
					aboutListener.handleEvent(event);
				});
			}
		}
	}
}
