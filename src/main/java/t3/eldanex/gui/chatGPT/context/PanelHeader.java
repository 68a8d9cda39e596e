package t3.eldanex.gui.chatGPT.context;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import t3.utils.swt.ControlUtils;

/**
 * The panel's header: its title, an Undock button (the panel in a window of its own), a Settings
 * button and a Close button. Close runs the host's action, looked up at each click: it closes the
 * panel, or docks it back while it is undocked.
 */
class PanelHeader {
	private final PanelHeaderContext context;
	private Composite header;
	private Label title;
	private UndockedWindow undockWindow;
	/** What the Close button does now. */
	Runnable action;

	PanelHeader(PanelHeaderContext context) {
		this.context = context;
		this.action = this::close;
	}

	/** Builds the header above the panel's content. */
	void start() {
		header = new Composite(context.panel(), SWT.NONE);
		header.setLayout(new GridLayout(4, false));
		header.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
		header.moveAbove(context.contentArea());
		title = new Label(header, SWT.NONE);
		title.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		Button undock = new Button(header, SWT.PUSH);
		undock.setText("Undock");
		undock.addListener(SWT.Selection, e -> context.undock().run());
		Button settings = new Button(header, SWT.PUSH);
		settings.setText("Settings");
		settings.addListener(SWT.Selection, e -> context.openSettings().run());
		Button close = new Button(header, SWT.PUSH);
		close.setText("Close");
		close.addSelectionListener(new RunnableSelectionAdapter(this));
		refreshSettings();
	}

	/** Gives the panel its colours once it is placed in the main window. */
	void prepare() {
		context.panel().setBackground(context.background().get());
		header.setBackground(context.background().get());
		title.setBackground(context.background().get());
	}

	/** False while a request is under way: the panel shows the busy cursor. */
	void setBusy(boolean idle) {
		if (ControlUtils.isDisposed(context.panel()))
			return;
		context.contentArea().setCursor(idle ? null : context.busyCursor());
		context.idleListener().accept(idle);
	}

	/** Shows the title with the name of the AI settings in force. */
	void refreshSettings() {
		if (!ControlUtils.isDisposed(title)) {
			title.setText(context.title().getFullTitle());
			header.layout();
		}
	}

	/** Takes the panel out of the window, then tells its owner. */
	private void close() {
		Composite parent = context.panel().getParent();
		context.panel().dispose();
		parent.layout();
		context.close().run();
	}

	boolean activateWindow() {
		return undockWindow != null && undockWindow.activate();
	}

	void setUndockWindow(UndockedWindow window) {
		this.undockWindow = window;
		this.action = window != null ? window::dock : this::close;
	}
}
