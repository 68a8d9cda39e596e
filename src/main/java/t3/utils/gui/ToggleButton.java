package t3.utils.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/** A button that stays pressed until it is pressed again. */
public class ToggleButton extends Button {
	public ToggleButton(Composite parent, String text) {
		super(parent, SWT.TOGGLE);
		setText(text);
	}

	@Override
	protected void checkSubclass() {
	}
}
