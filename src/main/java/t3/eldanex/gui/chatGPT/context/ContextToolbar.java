package t3.eldanex.gui.chatGPT.context;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import t3.utils.swt.ControlUtils;

/**
 * The row above the prompt: "Add current tab" takes the collection tab shown as context, "Add
 * collections..." opens the context picker, "Lock context" keeps the context when another tab is
 * shown (else it follows the tab shown), "Export..." exports the context's collections.
 */
class ContextToolbar implements ActionHost {
	private final ToolbarContext context;
	private final Composite bar;
	private Button addTab;
	private Button lock;
	private LockContextController lockController;

	ContextToolbar(ToolbarContext context) {
		this.context = context;
		bar = new Composite(context.parent(), SWT.NONE);
		bar.setLayout(new RowLayout());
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
		Button pick = new Button(bar, SWT.PUSH);
		pick.setText("Add collections...");
		pick.addListener(SWT.Selection, e -> new ContextPickerPopup(bar.getShell(), context.selection(),
				context.contextController().getPromptData(), () -> {
					context.contextController().refresh();
					context.onChange().run();
				}).open());
		lock = new Button(bar, SWT.CHECK);
		lock.setText("Lock context");
		lock.addListener(SWT.Selection, e -> {
			lockController.setPaused(lock.getSelection());
			context.onChange().run();
		});
		Button export = new Button(bar, SWT.PUSH);
		export.setText("Export...");
		export.addListener(SWT.Selection, e -> AiHelperSourceSelector.export(bar.getShell(), context.selection()));
		lockController = new LockContextController(context.selection(), bar, context.onChange());
		lockController.initialize();
		refresh();
	}

	/** Whether the context is locked. */
	boolean isSelected() {
		return lock.getSelection();
	}

	/** Locks the context when the value is true; unlocks it otherwise. */
	void setValue(Object value) {
		lock.setSelection(Boolean.TRUE.equals(value));
		lockController.setPaused(lock.getSelection());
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
