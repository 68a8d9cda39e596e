package t3.eldanex.gui.chatGPT.provider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import t3.eldanex.gui.chatGPT.model.ChatMessage;

/** The messages of each AI helper conversation, by session id, for as long as the program runs. */
public final class ChatHistory {
	private static final Map<String, List<ChatMessage>> HISTORY = new ConcurrentHashMap<>();

	private ChatHistory() {
	}

	public static List<ChatMessage> get(String sessionId) {
		return new ArrayList<>(HISTORY.getOrDefault(sessionId, List.of()));
	}

	public static void add(String sessionId, ChatMessage message) {
		HISTORY.computeIfAbsent(sessionId, k -> new ArrayList<>()).add(message);
	}

	public static void clear(String sessionId) {
		HISTORY.remove(sessionId);
	}
}
