package t3.eldanex.gui.chatGPT.context;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import standin.AiStandIn;
import t3.common.license.LicenseManager;
import t3.common.license.LicenseManagerTest;
import t3.eldanex.gui.chatGPT.model.ChatMessage;
import t3.utils.Edition;
import t3.utils.ResourcePaths;
import t3.utils.assistant.settings.AssistantPreferences;
import t3.utils.connman.model.AiProviderType;
import t3.utils.layout.stores.AiSettingsStore;

class GlobalAiHelpControllerTest {

	/** Asking is refused without a licence; with one set by the test, the question reaches the AI stand-in. */
	@Test
	void licenceCheckComesFirstThenTheQuestionGoesToTheProvider() throws Exception {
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
			List<Object> busy = new ArrayList<>();
			SelectionHost host = new SelectionHost(shell, SWT.NONE) {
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
					() -> "test-session", () -> { }, () -> { }, () -> "", () -> shell, () -> false, () -> false,
					busy::add, List::of));
			controller.send();

			display.timerExec(300, () -> {
				for (Shell open : display.getShells())
					if (open != shell)
						open.close();
			});
			controller.askAboutSelection();
			assertTrue(messages.isEmpty());
			assertEquals("count the users", prompt[0]);

			LocalDate today = LocalDate.now(java.time.ZoneOffset.UTC);
			new LicenseManager(Edition.FREE).applyKey(LicenseManagerTest.testKey("type=standard\nholder=Test Holder\n"
					+ "key=KEY-1\neditions=PRO\nquantity=1\nvalidFrom=" + today.minusDays(1) + "\nvalidUntil="
					+ today.plusDays(1) + "\n"));
			controller.askAboutSelection();
			long end = System.currentTimeMillis() + 10000;
			while (messages.size() < 2 && System.currentTimeMillis() < end)
				if (!display.readAndDispatch())
					Thread.sleep(10);
			assertEquals("count the users", messages.get(0).getText());
			assertEquals("You asked: \"count the users\" (1 messages)", messages.get(1).getText());
			assertEquals(List.of(false, true), busy);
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
}
