package t3.eldanex.gui.chatGPT.context;

import org.eclipse.swt.widgets.Composite;

/** The panel's parts handed to its {@link ContextToolbar}, in the order the panel passes them. */
record ToolbarContext(Composite parent, GlobalAiHelpComposite panel, AiContextSelection selection,
		ContextController contextController, Runnable onChange, Runnable action) {
}
