package t3.eldanex.gui.chatGPT.context;

import t3.eldanex.gui.chatGPT.model.ChatMessage;

/** Where the AI helper's conversation is shown. */
interface ChatView {

	void addMessage(ChatMessage message);

	void setWaiting(boolean waiting);

	/** Shows the session's progress (a status key and its value). */
	void updateStatus(String key, String value);

	void clear();

	void clearHistory();

	/** Returns the text received but not yet shown as a message, and forgets it; null when none. */
	String takePendingText();
}
