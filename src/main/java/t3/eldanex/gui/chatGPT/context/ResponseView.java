/*
 * Shows the AI Helper chat as a scrolled column of rendered messages with a one-line status label
 * below it. The `shown` list is what gets saved, and the widgets are what gets drawn, so the two
 * are updated separately. `addMessage` changes both. `setConversations` changes only the list, and
 * `showConversations` only the widgets, so restoring saved state needs both calls. `clear` empties
 * both and hides the view.
 */
package t3.eldanex.gui.chatGPT.context;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

import t3.eldanex.gui.chatGPT.model.ChatMessage;
import t3.eldanex.gui.chatGPT.model.Conversation;
import t3.eldanex.gui.chatGPT.response.rendering.ResponseRenderer;

/**
 * The AI Helper's conversation: each message drawn by the renderer in a scrolled list, the status of
 * the request below it. Hidden until the first message. An answer that holds code gets "Change
 * Query", which hands it to the response router.
 */
class ResponseView extends Composite implements ChatView {
	/**
	 * Run after each added message so the owner can react to the new conversation state.
	 */
	private final Runnable stateChanged;
	private final Consumer<String> responseRouter;
	/**
	 * Messages in the order they arrived; `getConversations` reads them back from here, not from
	 * the widgets.
	 */
	private final List<ChatMessage> shown = new ArrayList<>();
	private final ResponseRenderer renderer;
	private final ScrolledComposite scroller;
	private final Composite messages;
	private final Label status;
	/**
	 * Cleared by `clear` and handed out once by `takePendingText`, which then resets it to null.
	 */
	private String pendingText;

	ResponseView(Composite parent, Runnable stateChanged, Consumer<String> responseRouter, Object caller, ResponseRenderer renderer) {
		super(parent, SWT.NONE);
		this.stateChanged = stateChanged;
		this.responseRouter = responseRouter;
		this.renderer = renderer;
		setLayout(new GridLayout());
		scroller = new ScrolledComposite(this, SWT.V_SCROLL);
		scroller.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		scroller.setExpandHorizontal(true);
		messages = new Composite(scroller, SWT.NONE);
		messages.setLayout(new GridLayout());
		scroller.setContent(messages);
		// The scroller does not size its content by itself, so each resize recomputes the message
		// column's height for the new width.
		scroller.addListener(SWT.Resize, e -> relayout());
		status = new Label(this, SWT.NONE);
		status.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
	}

	void setResponseVisible(boolean visible) {
		setVisible(visible);
		((GridData) getLayoutData()).exclude = !visible;
		getParent().layout(true, true);
	}

	/** Leaves the given number of pixels free above the conversation. */
	void setOffset(int offset) {
		((GridLayout) getLayout()).marginTop = offset;
		layout();
	}

	@Override
	public void addMessage(ChatMessage message) {
		// Order matters here: `scrollToEnd` reads the column height that `relayout` has just set.
		shown.add(message);
		show(message);
		relayout();
		scrollToEnd();
		stateChanged.run();
	}

	@Override
	public void setWaiting(boolean waiting) {
		status.setText(waiting ? "Waiting for the answer..." : "");
	}

	@Override
	public void updateStatus(String key, String value) {
		status.setText(key + ": " + value);
	}

	private void show(ChatMessage message) {
		// The first message drawn reveals the view, which stays hidden while it is empty.
		if (!isVisible())
			setResponseVisible(true);
		renderer.render(messages, message);
		// Only answers whose text `CodeAnalyzer` finds code in get the button, and a click passes
		// the whole answer text, not just the code.
		if (!message.isFromUser() && CodeAnalyzer.holdsCode(message.getText())) {
			Button change = new Button(messages, SWT.PUSH);
			change.setText("Change Query");
			change.setToolTipText("Opens the answer's code in a query tab on its collection");
			change.addListener(SWT.Selection, e -> responseRouter.accept(message.getText()));
		}
	}

	/** The conversation shown, as the panel's saved state keeps it. */
	List<Conversation> getConversations() {
		// All shown messages go out as one conversation, copied so later messages do not change
		// it; with none shown, the result is an empty list.
		return shown.isEmpty() ? List.of() : List.of(new Conversation(new ArrayList<>(shown)));
	}

	/** Takes the conversations as the one shown; {@link #showConversations} draws them. */
	void setConversations(List<Conversation> conversations) {
		shown.clear();
		// Several saved conversations are merged, in order, into the single list shown.
		conversations.forEach(conversation -> shown.addAll(conversation.getMessages()));
	}

	void showConversations(List<Conversation> conversations) {
		// Old widgets are disposed first so that drawing again does not show the messages twice.
		for (Control child : messages.getChildren())
			child.dispose();
		conversations.forEach(conversation -> conversation.getMessages().forEach(this::show));
		relayout();
		// If nothing was drawn, the view hides again.
		if (messages.getChildren().length == 0)
			setResponseVisible(false);
	}

	/** Removes the shown messages and hides the view. */
	@Override
	public void clear() {
		for (Control child : messages.getChildren())
			child.dispose();
		shown.clear();
		pendingText = null;
		status.setText("");
		relayout();
		setResponseVisible(false);
	}

	@Override
	public void clearHistory() {
		clear();
	}

	@Override
	public String takePendingText() {
		String text = pendingText;
		pendingText = null;
		return text;
	}

	private void relayout() {
		// The column's height is computed at the scroller's client width so wrapped text grows
		// downward; for example, a width of 300 gives a size of 300 by the height the layout
		// needs.
		int width = scroller.getClientArea().width;
		messages.setSize(messages.computeSize(width, SWT.DEFAULT));
		messages.layout(true, true);
	}

	private void scrollToEnd() {
		// For example, a column 900 high in a client area 400 high scrolls to y 500; a column
		// shorter than the area stays at 0.
		scroller.setOrigin(0, Math.max(0, messages.getSize().y - scroller.getClientArea().height));
	}
}
