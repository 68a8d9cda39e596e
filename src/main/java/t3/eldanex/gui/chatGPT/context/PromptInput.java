package t3.eldanex.gui.chatGPT.context;

import java.util.function.Consumer;

import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Composite;

/** The AI helper's prompt area: the text the user types and the controls around it. */
abstract class PromptInput extends Composite {

	PromptInput(Composite parent, int style) {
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

	/** Gets the keys typed in the prompt (other than the ones the host handles itself). */
	Consumer<KeyEvent> keyHandler = e -> {
	};

	/** Gets each change of the prompt's text. */
	Consumer<ModifyEvent> inputHandler = e -> {
	};

	void setKeyHandler(Consumer<KeyEvent> handler) {
		this.keyHandler = handler;
	}

	void setInputHandler(Consumer<ModifyEvent> handler) {
		this.inputHandler = handler;
	}

	void setHintText(String text) {
		setToolTipText(text);
	}

	/** The question typed, as the saved state takes it. */
	String getText() {
		return getPromptText();
	}

	void setText(String text) {
		setPromptText(text);
	}

	void clear() {
		setPromptText("");
	}

	void appendText(String text) {
		setPromptText(getPromptText() + text);
	}

	void focusInput() {
		focusPrompt();
	}

	/** The height of the given number of text lines in this control's font. */
	int computeHeight(TextLines lines) {
		GC gc = new GC(this);
		try {
			return gc.getFontMetrics().getHeight() * lines.count();
		} finally {
			gc.dispose();
		}
	}
}
