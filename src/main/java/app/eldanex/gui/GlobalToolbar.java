package app.eldanex.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;

import t3.utils.layout.ConfigRegistry;
import t3.utils.toolbar.ToolbarContext;
import t3.utils.toolbar.ToolbarControl;

/**
 * The global toolbar above the main window's sash: the buttons of {@link ToolbarActions} and the
 * database info bar. View > Show / Hide Global Toolbar switches it; the choice is kept in the view
 * options of the configuration.
 */
final class GlobalToolbar {
	private static GlobalToolbar instance;
	/** Whether the toolbar's AI helper, load / save and map-reduce buttons apply to the current tab. */
	static boolean aiHelperEnabled;
	static boolean loadSaveEnabled;
	static boolean mapReduceEnabled;

	private final Composite bar;
	private final ToolbarActions actions;
	private final ToolbarControl infoBar;

	/** Builds the toolbar in the window's shell, just above {@code below}. */
	GlobalToolbar(AppWindow window, MainMenuBuilder menus, Control below) {
		ToolbarManager.appWindow = window;
		bar = new Composite(below.getParent(), SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = layout.marginWidth = 0;
		bar.setLayout(layout);
		bar.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		bar.moveAbove(below);
		actions = new ToolbarActions(new ToolBar(bar, SWT.FLAT | SWT.RIGHT), menus);
		infoBar = new DatabaseInfoBarItem().createControl(new ToolbarContext(bar));
		window.getConnectionTree().getViewer().getControl().addListener(SWT.Selection, e -> infoBar.refresh());
		instance = this;
		show(isVisible());
	}

	static boolean isVisible() {
		return ConfigRegistry.getInstance().getViewOptions().isVisible();
	}

	/** Shows or hides the toolbar and saves the choice. */
	static void setVisible(boolean show) {
		ConfigRegistry.getInstance().getViewOptions().setVisible(show);
		if (instance != null)
			instance.show(show);
	}

	private void show(boolean show) {
		if (!show)
			ToolbarManager.hidePopups();
		((GridData) bar.getLayoutData()).exclude = !show;
		bar.setVisible(show);
		bar.getParent().layout(true, true);
	}

	/** Shows the state of the current tab and of the connection tree's selection. */
	void refresh() {
		actions.setEnabled(aiHelperEnabled, loadSaveEnabled, mapReduceEnabled);
		infoBar.refresh();
	}

	Composite getControl() {
		return bar;
	}
}
