package t3.eldanex.mongodb.query;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

import t3.utils.widgets.LayoutBuilder;
import t3.utils.widgets.LayoutDataBuilder;

/** The members of a query group, each in a line after the label that joins it to those before. */
public class ChildrenComposite extends Composite {
	public ChildrenComposite(QueryGroup group) {
		super(group, SWT.NONE);
		setLayout(LayoutBuilder.grid().numColumns(2).margins(8, 5, 2, 5).spacing(5, 4).build());
		setLayoutData(LayoutDataBuilder.create().alignment(SWT.FILL, SWT.FILL).grab(true, true).span(2, 1).build());
	}
}
