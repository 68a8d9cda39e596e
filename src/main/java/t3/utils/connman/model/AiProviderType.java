package t3.utils.connman.model;

/** The services the AI helper can ask, chosen in Preferences > AI Helper. */
public enum AiProviderType {
	OPENAI("OpenAI"), AZURE_OPENAI("Azure OpenAI"), CLAUDEAI("Anthropic");

	private final String displayName;

	AiProviderType(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return displayName;
	}

	/** The type of this name, or OPENAI when the name is missing or unknown. */
	public static AiProviderType fromName(String name) {
		for (AiProviderType type : values())
			if (type.name().equals(name))
				return type;
		return OPENAI;
	}
}
