package t3.eldanex.mongodb.query;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** The root's Run: runs the tree's query unless a value is one its operator does not take. */
public class RunListener extends SelectionAdapter {
	private final QueryGroup group;
	private final QueryCallbacks callbacks;

	public RunListener(QueryGroup group, QueryCallbacks callbacks) {
		this.group = group;
		this.callbacks = callbacks;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		group.clearState();
		if (!group.isInvalid())
			callbacks.runQuery(group.toQuery());
	}
}
