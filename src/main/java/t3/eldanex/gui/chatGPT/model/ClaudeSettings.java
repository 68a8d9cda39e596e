/*
 * Uses the base settings unchanged: preferences' key, model and endpoint, not Azure.
 */
package t3.eldanex.gui.chatGPT.model;

import t3.utils.assistant.settings.AssistantPreferences;

/** Anthropic's messages service. */
public class ClaudeSettings extends AiProviderSettings {
	public ClaudeSettings(AssistantPreferences preferences) {
		super(preferences);
	}
}
