package t3.eldanex.mongodb.query;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Link;

import t3.utils.TriState;
import t3.utils.state.StateDocument;

/** The last row of every group: links that add a condition or a nested group; a drop on it appends. */
public class PlaceholderRow extends QueryItem {
	private final Link link;

	public PlaceholderRow(Composite parent, QueryGroup group) {
		super(parent, SWT.NONE, group);
		setLayout(new FillLayout());
		link = new Link(this, SWT.NONE);
		link.setText("<a href=\"condition\">+ Condition</a>    <a href=\"group\">+ Group</a>");
		link.addListener(SWT.Selection, e -> {
			if ("group".equals(e.text))
				parentGroup.addGroup(LogicalOp.AND);
			else
				parentGroup.addDefaultCondition();
		});
	}

	@Override
	protected void applyTheme() {
		setBackground(getParent().getBackground());
		link.setBackground(getBackground());
	}

	@Override
	public boolean isEmpty() {
		return true;
	}

	@Override
	public TriState getIncludeState() {
		return TriState.TRUE;
	}

	/** The placeholder holds no condition, so there is nothing to include or leave out. */
	@Override
	public void setIncluded(boolean included) {
	}

	@Override
	public String toQuery() {
		return "";
	}

	@Override
	public String getFieldName() {
		return null;
	}

	@Override
	protected boolean isInvalid() {
		return false;
	}

	/** The placeholder has no marks. */
	@Override
	void clearState() {
	}

	/** The placeholder offers no fields. */
	@Override
	public void refreshArrays() {
	}

	@Override
	public StateDocument toStateDocument() {
		return new StateMap();
	}
}
