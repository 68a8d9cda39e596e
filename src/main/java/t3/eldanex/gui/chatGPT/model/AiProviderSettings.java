package t3.eldanex.gui.chatGPT.model;

import t3.utils.assistant.settings.AssistantPreferences;

/** The settings one AI provider is asked with: key, model and endpoint from the AI helper preferences. */
public abstract class AiProviderSettings {
	private final ApiKey apiKey;
	private final String model;
	private final String endpoint;

	protected AiProviderSettings(AssistantPreferences preferences) {
		this.apiKey = new ApiKey(preferences.getApiKey());
		this.model = preferences.getModel();
		this.endpoint = preferences.getEndpoint() == null || preferences.getEndpoint().isBlank() ? null : preferences.getEndpoint().trim();
	}

	public ApiKey getApiKey() {
		return apiKey;
	}

	public String getModel() {
		return model;
	}

	/** The base address of the service, or null for the provider's own. */
	public String getEndpoint() {
		return endpoint;
	}

	/** No temperature is set in the preferences, so the service's default applies. */
	public Double getTemperature() {
		return null;
	}

	/** True for Azure OpenAI, which takes an Azure key and its own endpoint. */
	public boolean isAzure() {
		return false;
	}
}
