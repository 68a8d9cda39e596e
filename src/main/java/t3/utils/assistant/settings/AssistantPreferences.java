package t3.utils.assistant.settings;

import t3.utils.connman.model.AiProviderType;
import t3.utils.layout.stores.AiSettingsStore;

/** The AI helper's provider, API key, model and endpoint, as chosen in Preferences > AI Helper. */
public class AssistantPreferences {

	private final AiProviderType providerType;
	private final String apiKey;
	private final String model;
	private final String endpoint;

	public AssistantPreferences(AiProviderType providerType, String apiKey, String model, String endpoint) {
		this.providerType = providerType;
		this.apiKey = apiKey;
		this.model = model;
		this.endpoint = endpoint;
	}

	/** The preferences saved in the settings folder. */
	public static AssistantPreferences getDefault() {
		return AiSettingsStore.getInstance().getPreferences();
	}

	public AiProviderType getProviderType() {
		return providerType;
	}

	public String getApiKey() {
		return apiKey;
	}

	public String getModel() {
		return model;
	}

	/** The service's base address; empty for the provider's own. */
	public String getEndpoint() {
		return endpoint;
	}
}
