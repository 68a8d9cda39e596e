/*
 * Applies the combo's choice as the group's logical operator, then refreshes its items and array
 * fields.
 */
package t3.eldanex.mongodb.query;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** A group's operator chosen in its combo. */
public class OperatorSelectListener extends SelectionAdapter {
	private final QueryGroup group;

	public OperatorSelectListener(QueryGroup group) {
		this.group = group;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// The combo's item order must match LogicalOp.values().
		group.setOperator(LogicalOp.values()[group.operatorCombo.getSelectionIndex()]);
		group.refreshAll();
		group.refreshArrays();
	}
}
