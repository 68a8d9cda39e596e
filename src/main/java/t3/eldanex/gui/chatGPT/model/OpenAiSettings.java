/*
 * Base settings as they are: preferences' key, model and endpoint, not Azure.
 */
package t3.eldanex.gui.chatGPT.model;

import t3.utils.assistant.settings.AssistantPreferences;

/** OpenAI's own service. */
public class OpenAiSettings extends AiProviderSettings {
	public OpenAiSettings(AssistantPreferences preferences) {
		super(preferences);
	}
}
