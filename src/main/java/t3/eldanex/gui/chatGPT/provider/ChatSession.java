package t3.eldanex.gui.chatGPT.provider;

import java.util.List;
import java.util.function.BiConsumer;

import t3.eldanex.gui.chatGPT.model.ChatQuestion;

/** A conversation with the AI service: opened, asked, closed. */
public interface ChatSession {

	void setProgressListener(BiConsumer<String, String> listener);

	void setHistoryEnabled(boolean enabled);

	void open();

	boolean isOpen();

	void close();

	void clearHistory();

	void attachTabs(List tabs);

	/** Sends the question and returns the answer's text. */
	String ask(ChatQuestion question);
}
