package t3.eldanex.gui.chatGPT.context;

import t3.utils.state.ComponentState;

/** The saved state of the docked AI Helper: its session id and the prompt being typed. */
public class GlobalAiHelpState extends ComponentState {
	static final String SESSION_ID = "sessionId", PROMPT = "prompt";

	public GlobalAiHelpState() {
	}

	GlobalAiHelpState(String sessionId, String prompt) {
		super(GlobalAiHelpComposite.class);
		put(SESSION_ID, sessionId);
		put(PROMPT, prompt);
	}
}
