package t3.eldanex.mongodb.query;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** Removes a condition or a nested group from the group that holds it. */
public class DeleteListener extends SelectionAdapter {
	private final QueryItem item;

	public DeleteListener(QueryItem item) {
		this.item = item;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		QueryGroup group = item.getGroup();
		group.removeMember(item);
		group.refreshAll();
		group.getRootGroup().updateRunButton();
	}
}
