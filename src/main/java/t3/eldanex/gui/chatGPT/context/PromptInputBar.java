package t3.eldanex.gui.chatGPT.context;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * The prompt box with its buttons: Ask (or Ctrl+Enter in the box) sends the question through the
 * panel's controller, New chat starts over and Clear context empties the context.
 */
class PromptInputBar extends PromptInput {
	private final GlobalAiHelpComposite owner;
	private final Text input;
	private final Button askButton;

	PromptInputBar(GlobalAiHelpComposite owner, Composite parent, Runnable refreshState, Runnable stateChanged,
			Runnable clearContext, String hint) {
		super(parent, SWT.NONE);
		this.owner = owner;
		setLayout(new GridLayout(3, false));
		input = new Text(this, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);
		input.setMessage(hint);
		input.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1));
		input.addModifyListener(e -> inputHandler.accept(e));
		input.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if ((e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR) && (e.stateMask & SWT.MOD1) != 0) {
					e.doit = false;
					ask();
					return;
				}
				keyHandler.accept(e);
			}
		});
		askButton = new Button(this, SWT.PUSH);
		askButton.setText("Ask");
		askButton.addSelectionListener(new PromptButtonSelectionAdapter(this, this::ask));
		Button newChat = new Button(this, SWT.PUSH);
		newChat.setText("New chat");
		newChat.addSelectionListener(new PromptButtonSelectionAdapter(this, owner::refreshPanel));
		Button clear = new Button(this, SWT.PUSH);
		clear.setText("Clear context");
		clear.addSelectionListener(new PromptButtonSelectionAdapter(this, () -> {
			clearContext.run();
			stateChanged.run();
			refreshState.run();
		}));
	}

	private void ask() {
		owner.controller.askAboutSelection();
	}

	/** The height of the bar when its box shows the given number of lines. */
	@Override
	int computeHeight(TextLines lines) {
		GC gc = new GC(input);
		try {
			int textHeight = gc.getFontMetrics().getHeight() * lines.count();
			return textHeight + askButton.computeSize(SWT.DEFAULT, SWT.DEFAULT).y + 4 * ((GridLayout) getLayout()).marginHeight
					+ ((GridLayout) getLayout()).verticalSpacing;
		} finally {
			gc.dispose();
		}
	}

	@Override
	void setHintText(String text) {
		input.setMessage(text);
	}

	@Override
	void appendText(String text) {
		input.append(text);
	}

	@Override
	void focusInput() {
		input.setFocus();
	}

	@Override
	void setPromptText(String text) {
		input.setText(text);
	}

	@Override
	String getPromptText() {
		return input.getText();
	}

	/** A plain text box has no pending composition: its text is the prompt. */
	@Override
	void commitPrompt() {
	}

	@Override
	void focusPrompt() {
		input.setFocus();
	}

	@Override
	void showConversation() {
		owner.layout(true, true);
	}

	/** Ask is enabled while the box holds a question. */
	@Override
	void refreshButtons() {
		askButton.setEnabled(!input.getText().isBlank());
	}

	@Override
	void scrollToEnd() {
		input.setSelection(input.getCharCount());
		input.showSelection();
	}
}
