/*
 * Holds one chat's messages and converts them to nested maps and back: a `messages` list of maps
 * with `text` and `fromUser`, which `fromMap` reads exactly as `toMap` writes them.
 */
package t3.eldanex.gui.chatGPT.model;

import java.util.List;
import java.util.Map;

/** The messages of one AI helper chat, kept with the panel's state as a map. */
public class Conversation {
	private static final String MESSAGES = "messages", TEXT = "text", FROM_USER = "fromUser";
	private final List<ChatMessage> messages;

	public Conversation(List<ChatMessage> messages) {
		this.messages = messages;
	}

	public List<ChatMessage> getMessages() {
		return messages;
	}

	public Map toMap() {
		// `Map.of` rejects null values, so a message with null text makes this throw.
		return Map.of(MESSAGES, messages.stream().map(m -> Map.of(TEXT, m.getText(), FROM_USER, m.isFromUser())).toList());
	}

	public static Conversation fromMap(Object map) {
		List<Map> messages = (List<Map>) ((Map) map).get(MESSAGES);
		return new Conversation(messages.stream().map(m -> new ChatMessage((String) m.get(TEXT), (Boolean) m.get(FROM_USER))).toList());
	}
}
