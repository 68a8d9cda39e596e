package t3.eldanex.gui.chatGPT.context;

import org.eclipse.swt.widgets.Composite;

/** The AI helper's prompt area: the text the user types and the controls around it. */
abstract class SelectionHost extends Composite {

	SelectionHost(Composite parent, int style) {
		super(parent, style);
	}

	abstract void setPromptText(String text);

	abstract String getPromptText();

	/** Takes the text being typed (an open completion or composition) into the prompt. */
	abstract void commitPrompt();

	abstract void focusPrompt();

	abstract void showConversation();

	abstract void refreshButtons();

	abstract void scrollToEnd();
}
