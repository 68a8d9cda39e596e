package t3.eldanex.gui.chatGPT.model;

import java.util.Arrays;
import java.util.function.Consumer;

/** The AI provider's API key, handed out only inside access and wiped from the copy afterwards. */
public class ApiKey {
	private final char[] secret;

	public ApiKey(String key) {
		this.secret = key == null ? new char[0] : key.toCharArray();
	}

	/** Runs the callback with a copy of the key (empty when none is set). */
	public void access(Consumer<char[]> callback) {
		char[] copy = secret.clone();
		try {
			callback.accept(copy);
		} finally {
			Arrays.fill(copy, '\0');
		}
	}

	public boolean isEmpty() {
		return secret.length == 0;
	}
}
