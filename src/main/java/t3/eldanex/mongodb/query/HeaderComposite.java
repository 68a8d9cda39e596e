package t3.eldanex.mongodb.query;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/** The top line of a query group: its operator, its buttons and, for an element match, the array. */
public class HeaderComposite extends Composite {
	public HeaderComposite(QueryGroup group) {
		super(group, SWT.NONE);
	}
}
