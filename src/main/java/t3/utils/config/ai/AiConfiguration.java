package t3.utils.config.ai;

import t3.utils.assistant.settings.AssistantPreferences;

/** The AI helper's configuration: the preferences saved in Preferences > AI Helper, read at each call. */
public class AiConfiguration {

	private static final AiConfiguration INSTANCE = new AiConfiguration();

	public static AiConfiguration getInstance() {
		return INSTANCE;
	}

	public AssistantPreferences getPreferences() {
		return AssistantPreferences.getDefault();
	}
}
