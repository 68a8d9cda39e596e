package t3.utils.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ProgressBar;

/**
 * A running progress bar that shows work under way; it is hidden while there is none. It runs
 * smooth or in steps, across or upwards, with an optional tool tip.
 */
public class HideableControl extends Composite {

	public HideableControl(Composite parent, int style, boolean smooth, boolean vertical, String toolTip) {
		super(parent, style);
		setLayout(new FillLayout());
		ProgressBar bar = new ProgressBar(this, SWT.INDETERMINATE | (smooth ? SWT.SMOOTH : 0) | (vertical ? SWT.VERTICAL : SWT.HORIZONTAL));
		bar.setToolTipText(toolTip);
	}
}
