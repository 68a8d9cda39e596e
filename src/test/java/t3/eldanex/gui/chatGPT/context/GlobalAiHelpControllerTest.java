/*
 * Checks that GlobalAiHelpController refuses to ask when no licence is stored, leaving the prompt
 * and the chat as they were. Settings point at a new temporary folder and the AI preferences at a
 * local HTTP server; the PromptInput and ChatView handed to the controller only record the prompt
 * text and the messages. A display timer reads and closes any dialog that opens, and finally
 * restores the shared preferences and the settings property.
 */
package t3.eldanex.gui.chatGPT.context;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import standin.AiStandIn;
import t3.eldanex.gui.chatGPT.model.ChatMessage;
import t3.utils.ResourcePaths;
import t3.utils.assistant.settings.AssistantPreferences;
import t3.utils.connman.model.AiProviderType;
import t3.utils.layout.stores.AiSettingsStore;

class GlobalAiHelpControllerTest {

	/** With no licence stored, asking is refused with the licence check's message and the question stays unsent. */
	@Test
	void withoutALicenceTheQuestionIsRefused() throws Exception {
		// Kept so finally can put the property back, or clear it when it was unset.
		String previous = System.getProperty(ResourcePaths.SETTINGS_DIR_PROPERTY);
		System.setProperty(ResourcePaths.SETTINGS_DIR_PROPERTY, Files.createTempDirectory("aihelp").toString());
		HttpServer server = AiStandIn.start(0);
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		try {
			AiSettingsStore.getInstance().setPreferences(new AssistantPreferences(AiProviderType.CLAUDEAI, "key",
					"model-1", "http://127.0.0.1:" + server.getAddress().getPort()));
			String[] prompt = { "count the users" };
			List<ChatMessage> messages = new ArrayList<>();
			// The prompt lives in a one-element array so the anonymous class can change it; the
			// other hooks do nothing.
			PromptInput host = new PromptInput(shell, SWT.NONE) {
				void setPromptText(String text) { prompt[0] = text; }
				String getPromptText() { return prompt[0]; }
				void commitPrompt() { }
				void focusPrompt() { }
				void showConversation() { }
				void refreshButtons() { }
				void scrollToEnd() { }
			};
			ChatView view = new ChatView() {
				public void addMessage(ChatMessage message) { messages.add(message); }
				public void setWaiting(boolean waiting) { }
				public void updateStatus(String key, String value) { }
				public void clear() { messages.clear(); }
				public void clearHistory() { }
				public String takePendingText() { return null; }
			};
			GlobalAiHelpController controller = new GlobalAiHelpController(new ControllerContext(host, view,
					() -> "test-session", () -> { }, () -> { }, () -> "", () -> shell, () -> false, () -> true,
					busy -> { }, List::of));
			// With auto-close on, as the shown panel has it, the session just opened stays open.
			controller.send();
			assertTrue(controller.canSend());

			List<String> refusal = new ArrayList<>();
			// Set before the call, the timer fires 300 ms later during whatever event loop is
			// still running; it skips the test's own shell and, for each other shell, records the
			// title and every Label text below it, then closes it.
			display.timerExec(300, () -> {
				for (Shell open : display.getShells())
					if (open != shell) {
						refusal.add(open.getText());
						texts(open, refusal);
						open.close();
					}
			});
			controller.askAboutSelection();
			assertEquals("License Required", refusal.get(0));
			assertTrue(refusal.contains("The AI Helper needs a license in force. Enter your license key in Help > My License."), refusal.toString());
			assertTrue(messages.isEmpty());
			assertEquals("count the users", prompt[0]);
		} finally {
			shell.dispose();
			server.stop(0);
			AiSettingsStore.getInstance().setPreferences(new AssistantPreferences(AiProviderType.OPENAI, "", "", ""));
			if (previous == null)
				System.clearProperty(ResourcePaths.SETTINGS_DIR_PROPERTY);
			else
				System.setProperty(ResourcePaths.SETTINGS_DIR_PROPERTY, previous);
		}
	}

	/**
	 * Depth-first: each Label adds its text, each other Composite is searched in turn, and other
	 * controls are skipped.
	 */
	private static void texts(Composite parent, List<String> texts) {
		for (Control child : parent.getChildren())
			if (child instanceof Label)
				texts.add(((Label) child).getText());
			else if (child instanceof Composite)
				texts((Composite) child, texts);
	}
}
