/*
 * Sends questions to the provider chosen in the preferences, through a ChatService built by
 * `open`; `ask` fails until `open` has run, and again after `close`. Each question's context is
 * its own text followed by one "Tab:" line per attached tab. The session's earlier turns come from
 * `ChatHistory` under this session id and are stored back there after each answer.
 */
package t3.eldanex.gui.chatGPT.provider;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import t3.eldanex.gui.chatGPT.model.ChatRequest;
import t3.eldanex.gui.chatGPT.model.ChatMessage;
import t3.eldanex.gui.chatGPT.model.ChatQuestion;
import t3.utils.config.ai.AiConfiguration;

/**
 * A conversation through ChatService with the provider chosen in the preferences. With history on,
 * the earlier questions and answers of the session are sent along with each question.
 */
public class OpenAiChatSession implements ChatSession {
	private final AiConfiguration configuration;
	private final String sessionId;
	private final List<Object> tabs = new ArrayList<>();
	private BiConsumer<String, String> progressListener = (key, value) -> {
	};
	private boolean historyEnabled = true;
	private ChatService service;

	public OpenAiChatSession(AiConfiguration configuration, String sessionId) {
		this.configuration = configuration;
		this.sessionId = sessionId;
	}

	@Override
	public void setProgressListener(BiConsumer<String, String> listener) {
		this.progressListener = listener;
	}

	@Override
	public void setHistoryEnabled(boolean enabled) {
		this.historyEnabled = enabled;
	}

	/** Builds the client from the preferences as they are now. */
	@Override
	public void open() {
		service = new ChatService(configuration.getPreferences());
		// A service that is not ready is kept without being initialized, so `isOpen` is true but
		// `ask` still throws.
		if (service.isReady())
			service.initialize();
	}

	@Override
	public boolean isOpen() {
		return service != null;
	}

	@Override
	public void close() {
		service = null;
	}

	@Override
	public void clearHistory() {
		ChatHistory.clear(sessionId);
	}

	@Override
	public void attachTabs(List tabs) {
		this.tabs.clear();
		this.tabs.addAll(tabs);
	}

	@Override
	public String ask(ChatQuestion question) {
		// Reading the field once means the check and the send use the same service even if `close`
		// runs in between.
		ChatService current = service;
		if (current == null || !current.isReady())
			throw new IllegalStateException("The AI Helper has no API key: set one in Edit > Preferences > AI Helper.");
		StringBuilder context = new StringBuilder(question.getContext());
		for (Object tab : tabs)
			context.append(context.length() > 0 ? "\n" : "").append("Tab: ").append(tab);
		// History is read before this question is stored, so it holds only earlier turns.
		List<ChatMessage> history = historyEnabled ? ChatHistory.get(sessionId) : List.of();
		progressListener.accept("status", "Waiting for " + configuration.getPreferences().getProviderType().getDisplayName());
		String answer = current.sendMessage(new ChatRequest(context.toString(), history, question.getPrompt()));
		// A question and its answer are stored as a pair, and only when the answer is not null.
		if (historyEnabled && answer != null) {
			ChatHistory.add(sessionId, new ChatMessage(question.getPrompt(), true));
			ChatHistory.add(sessionId, new ChatMessage(answer, false));
		}
		progressListener.accept("status", "");
		return answer;
	}
}
