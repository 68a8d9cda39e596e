package t3.utils.gui.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/** A dialog with a title, whose controls are filled by {@link #initializeContents()} once built. */
public abstract class BaseDialog extends Dialog {
	private String title;

	protected BaseDialog(Shell parentShell) {
		super(parentShell);
		setShellStyle(getShellStyle() | org.eclipse.swt.SWT.RESIZE);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		if (title != null)
			shell.setText(title);
	}

	@Override
	protected Control createContents(Composite parent) {
		Control contents = super.createContents(parent);
		initializeContents();
		return contents;
	}

	/** Fills the controls, after the dialog area and the buttons exist. */
	protected abstract void initializeContents();
}
