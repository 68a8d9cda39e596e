package t3.utils.layout.stores;

import java.util.LinkedHashMap;
import java.util.Map;

import t3.utils.assistant.settings.AssistantPreferences;

/** The AI helper's settings (provider, key, model, endpoint), kept in "ai.settings" in the settings folder. */
public class AiSettingsStore extends SettingsFileStore {

	static final String PROVIDER = "provider", API_KEY = "apiKey", MODEL = "model", ENDPOINT = "endpoint";

	private static AiSettingsStore instance;

	private AiSettingsStore() {
		super("ai.settings");
	}

	public static synchronized AiSettingsStore getInstance() {
		if (instance == null)
			instance = new AiSettingsStore();
		return instance;
	}

	public AssistantPreferences getPreferences() {
		return new AssistantPreferences(t3.utils.connman.model.AiProviderType.fromName(get(PROVIDER)), get(API_KEY), get(MODEL), get(ENDPOINT));
	}

	public void setPreferences(AssistantPreferences preferences) {
		Map<String, String> values = new LinkedHashMap<>();
		values.put(PROVIDER, preferences.getProviderType().name());
		values.put(API_KEY, preferences.getApiKey());
		values.put(MODEL, preferences.getModel());
		values.put(ENDPOINT, preferences.getEndpoint());
		save(values);
	}

	/** The name the AI helper shows for the settings in use: the provider and, when set, the model. */
	public String getSettingsName() {
		AssistantPreferences preferences = getPreferences();
		String provider = preferences.getProviderType().getDisplayName();
		return preferences.getModel().isEmpty() ? provider : provider + " - " + preferences.getModel();
	}
}
