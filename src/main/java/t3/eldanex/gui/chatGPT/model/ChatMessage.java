package t3.eldanex.gui.chatGPT.model;

/** One message of the AI helper's conversation: the user's question or the answer. */
public class ChatMessage {
	private final String text;
	private final boolean fromUser;

	public ChatMessage(String text, boolean fromUser) {
		this.text = text;
		this.fromUser = fromUser;
	}

	public String getText() {
		return text;
	}

	public boolean isFromUser() {
		return fromUser;
	}
}
