package t3.eldanex.gui.chatGPT.provider;

import t3.eldanex.gui.chatGPT.model.AiProviderSettings;
import t3.eldanex.gui.chatGPT.model.ChatRequest;

/** A client of one AI service: built by initialize, asked by sendMessage. */
public interface AiChatClient {

	boolean isReady();

	void initialize();

	String sendMessage(ChatRequest chatRequest);

	/** A provider can be asked once it has an API key. */
	default boolean isConfigured(AiProviderSettings provider) {
		return provider != null && !provider.getApiKey().isEmpty();
	}
}
