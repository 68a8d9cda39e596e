package t3.eldanex.gui.chatGPT.context;

import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

import t3.utils.swt.ControlUtils;

/**
 * Shows the context the questions are asked about (the selected tabs and collections) above the
 * prompt, and gives it as text to each question.
 */
class ContextController {
	private final AiContextSelection selection;
	private final PromptData promptData = new PromptData();
	private final Label label;

	ContextController(Composite parent, PromptInput prompt, AiContextSelection selection) {
		this.selection = selection;
		label = new Label(parent, SWT.WRAP);
		label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		label.moveAbove(prompt);
		refresh();
	}

	PromptData getPromptData() {
		return promptData;
	}

	/** Drops every selection, the active one too. */
	void clear() {
		selection.clearActive();
		selection.clear();
	}

	void refresh() {
		if (ControlUtils.isDisposed(label))
			return;
		String names = describe(selection.getFilteredSelections());
		label.setText(names.isEmpty() ? "Context: none" : "Context: " + names);
		label.getParent().layout();
	}

	/**
	 * The context of a question: each selected collection as database.collection on its connection,
	 * with the fields that go with it when they were filtered.
	 */
	String getContextText() {
		return describe(selection.getFilteredSelections());
	}

	private String describe(List selections) {
		return ((List<ContextSelection>) selections).stream()
				.map(s -> s.database() + "." + s.collection() + " (" + s.connectionName() + promptData.describeFields(s) + ")")
				.collect(Collectors.joining(", "));
	}
}
