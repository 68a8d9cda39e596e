package app.eldanex.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;

/** The "use index hint" check box of the index hint panel: on, the hint is sent with the query. */
class SelectionHandler {
	final IndexHintPanel panel;
	final Button selectionControl;
	boolean selected;

	SelectionHandler(IndexHintPanel panel) {
		this.panel = panel;
		selectionControl = new Button(panel, SWT.CHECK);
		selectionControl.setText("Use index hint");
		selectionControl.addSelectionListener(new SelectionChangeListener(this));
	}

	void applySelection() {
		selectionControl.setSelection(selected);
	}

	void updateControls() {
		panel.updateControls();
	}

	void updateLayout() {
		panel.layout(true, true);
	}

	void notifySelectionChanged() {
		panel.fireChanged();
	}
}
