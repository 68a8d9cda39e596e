package t3.eldanex.mongodb.query;

import org.eclipse.jface.fieldassist.ComboContentAdapter;
import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.SimpleContentProposalProvider;
import org.eclipse.swt.widgets.Combo;

/** Proposes field names while a name is typed into the combo; the names that start with the text are offered. */
public class FieldCompletion {
	private final ContentProposalAdapter adapter;

	public FieldCompletion(Combo combo, String[] fields) {
		SimpleContentProposalProvider provider = new SimpleContentProposalProvider(fields);
		provider.setFiltering(true);
		adapter = new ContentProposalAdapter(combo, new ComboContentAdapter(), provider, null, null);
		adapter.setProposalAcceptanceStyle(ContentProposalAdapter.PROPOSAL_REPLACE);
		adapter.setAutoActivationDelay(200);
	}

	/** Stops proposing. */
	public void dispose() {
		adapter.setEnabled(false);
	}
}
