package app.eldanex.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Control;

import t3.utils.toolbar.ToolbarContext;
import t3.utils.toolbar.ToolbarControl;
import t3.utils.tree.DatabaseNode;

/**
 * The database info bar of the global toolbar: the connection and database selected in the
 * connection tree. Resting the cursor on it shows the whole text in a tooltip.
 */
class DatabaseInfoBar implements ToolbarControl {
	/** Milliseconds the cursor rests on the bar before the tooltip opens. */
	final int hoverDelay = 500;
	final DatabaseInfoBarItem item;
	private final CLabel label;

	DatabaseInfoBar(DatabaseInfoBarItem item, ToolbarContext context) {
		this.item = item;
		label = new CLabel(context.getParent(), SWT.NONE);
		GridData data = new GridData(SWT.END, SWT.CENTER, true, false);
		data.widthHint = 320;
		label.setLayoutData(data);
		label.addMouseTrackListener(new HoverTooltipListener(this, label));
		refresh();
	}

	@Override
	public Control getControl() {
		return label;
	}

	@Override
	public void refresh() {
		AppWindow window = ToolbarManager.appWindow;
		if (label.isDisposed() || window == null)
			return;
		DatabaseNode connection = window.getConnectionTree().getSelectedConnectionNode();
		String database = window.selectedDatabase();
		if (connection == null)
			label.setText("No database selected");
		else
			label.setText(connection.getName() + " > " + (database == null ? "no database selected" : database));
	}
}
