package t3.eldanex.gui.chatGPT.model;

import t3.utils.assistant.settings.AssistantPreferences;

/** An OpenAI-compatible service at its own endpoint: Azure OpenAI. */
public class GenericAiSettings extends AiProviderSettings {
	public GenericAiSettings(AssistantPreferences preferences) {
		super(preferences);
	}

	@Override
	public boolean isAzure() {
		return true;
	}
}
