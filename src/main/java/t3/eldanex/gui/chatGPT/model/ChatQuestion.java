package t3.eldanex.gui.chatGPT.model;

/** A question to the AI service: the prompt and the context (collections, fields) it is about. */
public class ChatQuestion {
	private String context = "";
	private String prompt = "";

	public ChatQuestion withContext(String context) {
		this.context = context == null ? "" : context;
		return this;
	}

	public ChatQuestion withPrompt(String prompt) {
		this.prompt = prompt;
		return this;
	}

	public String getContext() {
		return context;
	}

	public String getPrompt() {
		return prompt;
	}
}
