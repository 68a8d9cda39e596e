/*
 * Asks two questions through an OpenAiChatSession whose preferences point at a local HTTP server,
 * whose answers repeat the prompt and the count of messages received. The settings property is set
 * only when no earlier test has set it, and the shared preferences are reset after the class.
 */
package t3.eldanex.gui.chatGPT.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import standin.AiStandIn;
import t3.eldanex.gui.chatGPT.model.ChatQuestion;
import t3.utils.ResourcePaths;
import t3.utils.assistant.settings.AssistantPreferences;
import t3.utils.config.ai.AiConfiguration;
import t3.utils.connman.model.AiProviderType;
import t3.utils.layout.stores.AiSettingsStore;

class OpenAiChatSessionTest {
	static HttpServer server;

	@BeforeAll
	static void start() throws Exception {
		// Another test may already have pointed settings at its own folder; that one is kept.
		if (System.getProperty(ResourcePaths.SETTINGS_DIR_PROPERTY) == null)
			System.setProperty(ResourcePaths.SETTINGS_DIR_PROPERTY, Files.createTempDirectory("ai").toString());
		server = AiStandIn.start(0);
	}

	@AfterAll
	static void stop() {
		server.stop(0);
		AiSettingsStore.getInstance().setPreferences(new AssistantPreferences(AiProviderType.OPENAI, "", "", ""));
	}

	/** The provider's client reaches the endpoint setting, and the history goes along with the next question. */
	@Test
	void asksThroughTheProviderChosenInPreferences() {
		for (AiProviderType type : new AiProviderType[] { AiProviderType.CLAUDEAI }) {
			AiSettingsStore.getInstance().setPreferences(
					new AssistantPreferences(type, "key", "model-1", "http://127.0.0.1:" + server.getAddress().getPort()));
			OpenAiChatSession session = new OpenAiChatSession(AiConfiguration.getInstance(), "test-" + type);
			session.open();
			assertEquals("You asked: \"count the users\" (1 messages)",
					session.ask(new ChatQuestion().withPrompt("count the users")), type.name());
			// The second call sends 3 messages: the first question, its answer and the new
			// question.
			assertEquals("You asked: \"and the orders\" (3 messages)",
					session.ask(new ChatQuestion().withPrompt("and the orders")), type.name());
		}
	}
}
