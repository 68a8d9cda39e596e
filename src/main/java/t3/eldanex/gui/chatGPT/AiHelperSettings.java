package t3.eldanex.gui.chatGPT;

import t3.utils.assistant.settings.AssistantPreferences;
import t3.utils.layout.stores.AiSettingsStore;

/** The AI helper's own switches, read from the AI settings in the settings folder. */
public final class AiHelperSettings {

	private AiHelperSettings() {
	}

	/** True once an API key is set in Preferences > AI Helper. */
	public static boolean isConfigured() {
		String key = AssistantPreferences.getDefault().getApiKey();
		return key != null && !key.isBlank();
	}

	/** True when "historyDisabled=true" stands in ai.settings: each question is then sent alone. */
	public static boolean isHistoryDisabled() {
		return Boolean.parseBoolean(AiSettingsStore.getInstance().get("historyDisabled"));
	}
}
