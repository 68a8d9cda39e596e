package t3.utils.docsview;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

/** Keeps the dialog's history settings in step with its check box. */
class HistoryCheckListener extends SelectionAdapter {
	final ConfirmWithHistoryDialog dialog;
	final Button button;

	HistoryCheckListener(ConfirmWithHistoryDialog dialog, Button button) {
		this.dialog = dialog;
		this.button = button;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		dialog.settings.setAddDeletedDocuments(button.getSelection());
	}
}
