package t3.utils.widgets;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

import t3.utils.TriState;

/**
 * A check box that tells whether a part is included: checked, unchecked, or grey when only some of
 * its parts are. A click includes a part that is out or mixed, and leaves out one that is in.
 */
public class IncludeButton extends Composite {
	private final Button check;
	private TriState state = TriState.TRUE;
	private final List<Consumer<TriState>> listeners = new ArrayList<>();

	public IncludeButton(Composite parent) {
		super(parent, SWT.NONE);
		setLayout(new FillLayout());
		check = new Button(this, SWT.CHECK);
		check.addListener(SWT.Selection, e -> {
			setState(state == TriState.TRUE ? TriState.FALSE : TriState.TRUE);
			listeners.forEach(l -> l.accept(state));
		});
		setState(TriState.TRUE);
	}

	public TriState getState() {
		return state;
	}

	/** Shows the state; listeners hear only of clicks. */
	public void setState(TriState state) {
		this.state = state;
		check.setSelection(state != TriState.FALSE);
		check.setGrayed(state == TriState.MIXED);
	}

	public void addStateListener(Consumer<TriState> listener) {
		listeners.add(listener);
	}

	@Override
	public void setToolTipText(String text) {
		super.setToolTipText(text);
		check.setToolTipText(text);
	}
}
