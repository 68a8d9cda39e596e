package t3.utils.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * A tooltip that opens once the cursor has rested on the control for the delay. It shows the
 * content set, else the text the control shows (a label's text, which may be cut off there).
 */
public class HoverTooltip {
	private final Control control;
	private String content;
	private Shell shell;
	private boolean disposed;

	public HoverTooltip(Control control, int delay) {
		this.control = control;
		control.getDisplay().timerExec(delay, this::open);
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isOpen() {
		return shell != null && !shell.isDisposed();
	}

	/** Closes the tooltip, or keeps it from opening. */
	public void dispose() {
		disposed = true;
		if (isOpen())
			shell.dispose();
	}

	private void open() {
		if (disposed || control.isDisposed() || control.getDisplay().getCursorControl() != control)
			return;
		String text = content != null ? content
				: control instanceof CLabel ? ((CLabel) control).getText()
				: control instanceof Label ? ((Label) control).getText() : null;
		if (text == null || text.isEmpty())
			return;
		shell = new Shell(control.getShell(), SWT.TOOL | SWT.ON_TOP);
		shell.setLayout(new FillLayout());
		shell.setBackground(control.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
		Label label = new Label(shell, SWT.NONE);
		label.setBackground(shell.getBackground());
		label.setForeground(control.getDisplay().getSystemColor(SWT.COLOR_INFO_FOREGROUND));
		label.setText(text);
		shell.pack();
		Point cursor = control.getDisplay().getCursorLocation();
		shell.setLocation(cursor.x, cursor.y + 20);
		shell.setVisible(true);
	}
}
