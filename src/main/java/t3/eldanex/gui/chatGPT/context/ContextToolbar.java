package t3.eldanex.gui.chatGPT.context;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import t3.utils.swt.ControlUtils;

/** The row above the prompt with "Add current tab", which takes the collection tab shown as context. */
class ContextToolbar implements ActionHost {
	private final ToolbarContext context;
	private final Composite bar;
	private Button addTab;

	ContextToolbar(ToolbarContext context) {
		this.context = context;
		bar = new Composite(context.parent(), SWT.NONE);
		bar.setLayout(new GridLayout(1, false));
		bar.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
	}

	Control getControl() {
		return bar;
	}

	void initialize() {
		addTab = new Button(bar, SWT.PUSH);
		addTab.setText("Add current tab");
		addTab.setToolTipText("Ask about the collection of the tab shown");
		addTab.addSelectionListener(new ActionSelectionAdapter(this));
		refresh();
	}

	@Override
	public void runAction() {
		context.action().run();
		context.onChange().run();
	}

	/** The button is enabled while more context can be added. */
	void refresh() {
		if (!ControlUtils.isDisposed(addTab))
			addTab.setEnabled(!context.selection().isFull());
	}
}
