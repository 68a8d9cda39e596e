package t3.eldanex.gui.chatGPT.context;

import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

import t3.eldanex.gui.chatGPT.model.ChatMessage;
import t3.eldanex.gui.chatGPT.response.rendering.ResponseRenderer;

/**
 * The AI Helper's conversation: each message drawn by the renderer in a scrolled list, the status of
 * the request below it. Hidden until the first message.
 */
class ResponseView extends Composite implements ChatView {
	private final Runnable stateChanged;
	private final ResponseRenderer renderer;
	private final ScrolledComposite scroller;
	private final Composite messages;
	private final Label status;
	private String pendingText;

	ResponseView(Composite parent, Runnable stateChanged, Consumer<String> responseRouter, Object caller, ResponseRenderer renderer) {
		super(parent, SWT.NONE);
		this.stateChanged = stateChanged;
		this.renderer = renderer;
		setLayout(new GridLayout());
		scroller = new ScrolledComposite(this, SWT.V_SCROLL);
		scroller.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		scroller.setExpandHorizontal(true);
		messages = new Composite(scroller, SWT.NONE);
		messages.setLayout(new GridLayout());
		scroller.setContent(messages);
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
		if (!isVisible())
			setResponseVisible(true);
		renderer.render(messages, message);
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

	/** Removes the shown messages and hides the view. */
	@Override
	public void clear() {
		for (Control child : messages.getChildren())
			child.dispose();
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
		int width = scroller.getClientArea().width;
		messages.setSize(messages.computeSize(width, SWT.DEFAULT));
		messages.layout(true, true);
	}

	private void scrollToEnd() {
		scroller.setOrigin(0, Math.max(0, messages.getSize().y - scroller.getClientArea().height));
	}
}
