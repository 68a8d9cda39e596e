package t3.eldanex.mongodb.query;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

import t3.utils.layout.ConfigRegistry;

/** Settings > Enable Field Name Proposals: turns proposals on or off and keeps the choice. */
public class ProposalToggleListener extends SelectionAdapter {
	private final QueryGroup group;

	public ProposalToggleListener(QueryGroup group) {
		this.group = group;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		group.fieldProposalsEnabled = group.fieldProposalsItem.getSelection();
		ConfigRegistry.getInstance().setFieldProposalsOn(group.fieldProposalsEnabled);
	}
}
