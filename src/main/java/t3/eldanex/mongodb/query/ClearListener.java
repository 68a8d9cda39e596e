package t3.eldanex.mongodb.query;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** The root's Clear: removes every condition and group and starts again with one empty condition. */
public class ClearListener extends SelectionAdapter {
	private final QueryGroup group;
	private final QueryCallbacks callbacks;

	public ClearListener(QueryGroup group, QueryCallbacks callbacks) {
		this.group = group;
		this.callbacks = callbacks;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		group.clear();
		group.addDefaultCondition();
		callbacks.notifyLayout();
	}
}
