package t3.eldanex.gui.chatGPT.model;

import java.util.ArrayList;
import java.util.List;

import com.anthropic.models.messages.MessageParam;
import com.azure.ai.openai.models.ChatRequestAssistantMessage;
import com.azure.ai.openai.models.ChatRequestMessage;
import com.azure.ai.openai.models.ChatRequestSystemMessage;
import com.azure.ai.openai.models.ChatRequestUserMessage;

/**
 * One request to the AI service: the context, the earlier messages of the conversation and the
 * new question, in the message form of each provider.
 */
public class ChatRequest {
	private final String context;
	private final List<ChatMessage> history;
	private final String prompt;

	public ChatRequest(String context, List<ChatMessage> history, String prompt) {
		this.context = context == null ? "" : context;
		this.history = new ArrayList<>(history);
		this.prompt = prompt;
	}

	/** The context as a system message, then the conversation and the question. */
	public List<ChatRequestMessage> getOpenAiMessages() {
		List<ChatRequestMessage> messages = new ArrayList<>();
		if (!context.isBlank())
			messages.add(new ChatRequestSystemMessage(context));
		for (ChatMessage message : history)
			messages.add(message.isFromUser() ? new ChatRequestUserMessage(message.getText())
					: new ChatRequestAssistantMessage(message.getText()));
		messages.add(new ChatRequestUserMessage(prompt));
		return messages;
	}

	/** The conversation and the question; the messages API has no system role, so the context leads the first message. */
	public List<MessageParam> getAnthropicMessages() {
		List<MessageParam> messages = new ArrayList<>();
		boolean first = true;
		for (ChatMessage message : history) {
			messages.add(param(message.isFromUser(), first ? withContext(message.getText()) : message.getText()));
			first = false;
		}
		messages.add(param(true, first ? withContext(prompt) : prompt));
		return messages;
	}

	private String withContext(String text) {
		return context.isBlank() ? text : context + "\n\n" + text;
	}

	private static MessageParam param(boolean user, String text) {
		return user ? MessageParam.ofUser(text) : MessageParam.ofAssistant(text);
	}
}
