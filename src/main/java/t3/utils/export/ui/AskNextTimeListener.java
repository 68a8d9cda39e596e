package t3.utils.export.ui;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import t3.utils.export.UpdatePolicy;

class AskNextTimeListener extends SelectionAdapter {
	final TypeArgsContext type;

	AskNextTimeListener(TypeArgsContext type) {
		this.type = type;
	}
	@Override
	public void widgetSelected(SelectionEvent e) {
		// Choosing ask-next-time also clears the remember flag.
		type.updatePolicy = UpdatePolicy.ASK_NEXT_TIME;
		type.remember = false;
	}
}
