/*
 * Drives the preferences dialog from tests and checks what its pages save. Before any settings
 * class is used, the settings folder is pointed at a new temporary directory. That lets the test
 * read the saved files back and keeps them out of any other folder. The fill helper queues a timer
 * before the blocking open. The timer finds the dialog, optionally picks an AI provider, types
 * values into the visible text fields by position, then presses OK if it is enabled or Cancel if
 * not. The test then reads the results through AssistantPreferences, ProxySettings and the files
 * themselves.
 */
package t3.utils.gui.dialogs.preferences;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.azure.core.http.ProxyOptions;

import t3.common.net.proxy.ProxySettings;
import t3.utils.ResourcePaths;
import t3.utils.assistant.settings.AssistantPreferences;
import t3.utils.connman.model.AiProviderType;
import t3.utils.gui.dialogs.preferences.pages.PreferencePage;

class PreferencesDialogTest {

	static Display display;
	static Path settings;

	@BeforeAll
	static void start() throws Exception {
		settings = Files.createTempDirectory("eldanex");
		// Set before any preference class or the display is used in this class, so every page the
		// dialog saves lands in this folder.
		System.setProperty(ResourcePaths.SETTINGS_DIR_PROPERTY, settings.toString());
		display = Display.getDefault();
	}

	@AfterAll
	static void stop() {
		display.dispose();
	}

	/**
	 * Depth-first walk that adds matches in tree order, a parent before its children; fill relies
	 * on that order to address text fields by position.
	 */
	private static <T extends Control> List<T> find(Control control, Class<T> type, List<T> found) {
		if (type.isInstance(control))
			found.add(type.cast(control));
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
				find(child, type, found);
		return found;
	}

	/**
	 * Opens the preferences at the page, fills its text fields in order once shown, and presses OK
	 * when it is enabled, else Cancel; answers whether OK was enabled.
	 */
	private static boolean fill(Shell owner, PreferencePage page, int providerIndex, String... values) {
		// A one-element array because the lambda may only capture effectively final locals; the
		// timer writes it and the method reads it after open returns.
		boolean[] okEnabled = { false };
		// The timer fires from the dialog's own event loop, so this test relies on open not
		// returning until the timer presses a button.
		display.timerExec(200, () -> {
			Shell dialog = null;
			// If several shells are titled Preferences, the last one listed wins.
			for (Shell shell : display.getShells())
				if ("Preferences".equals(shell.getText()))
					dialog = shell;
			List<Text> texts = find(dialog, Text.class, new ArrayList<>());
			// Hidden fields are dropped so the offset below counts only the fields the user can
			// see.
			texts.removeIf(text -> !text.isVisible());
			if (providerIndex >= 0) {
				Combo provider = find(dialog, Combo.class, new ArrayList<>()).get(0);
				provider.select(providerIndex);
				provider.notifyListeners(SWT.Selection, new Event());
			}
			// the first visible text is the page tree's filter, when there is one
			int offset = texts.size() - values.length;
			for (int i = 0; i < values.length; i++)
				texts.get(offset + i).setText(values[i]);
			Button ok = null, cancel = null;
			// OK is matched by exact text or by any label containing Close; Cancel only by exact
			// text.
			for (Button button : find(dialog, Button.class, new ArrayList<>()))
				if (button.getText().contains("Close") || button.getText().equals("OK"))
					ok = button;
				else if (button.getText().equals("Cancel"))
					cancel = button;
			// Pressing Cancel when OK is disabled still closes the dialog, so open returns and the
			// test goes on.
			okEnabled[0] = ok.isEnabled();
			(okEnabled[0] ? ok : cancel).notifyListeners(SWT.Selection, new Event());
		});
		PreferencesDialog.open(owner, page);
		return okEnabled[0];
	}

	@Test
	void theAiHelperAndProxyPagesSaveToTheSettingsFolder() throws Exception {
		Shell owner = new Shell(display);
		// With an empty endpoint the page keeps OK disabled, so fill presses Cancel and answers
		// false.
		assertFalse(fill(owner, PreferencePage.AIHELPER, AiProviderType.AZURE_OPENAI.ordinal(), "key-1", "gpt-test", ""),
				"Azure OpenAI needs an endpoint");
		assertTrue(fill(owner, PreferencePage.AIHELPER, AiProviderType.CLAUDEAI.ordinal(), "key-1", "claude-test", "http://127.0.0.1:9/"));
		AssistantPreferences saved = AssistantPreferences.getDefault();
		assertEquals(AiProviderType.CLAUDEAI, saved.getProviderType());
		assertEquals("key-1", saved.getApiKey());
		assertEquals("claude-test", saved.getModel());
		assertEquals("http://127.0.0.1:9/", saved.getEndpoint());
		// Checks the raw file as well as the loaded preferences, to prove the value reached disk.
		assertTrue(Files.readString(settings.resolve("ai.settings")).contains("model=claude-test"));

		// Nothing has been saved to the proxy page yet, so no options come back.
		assertNull(new ProxySettings().toProxyOptions(), "no proxy while the host is empty");
		// The index -1 skips the provider combo; the four values go to host, port, user and
		// password in that order.
		assertTrue(fill(owner, PreferencePage.PROXY, -1, "proxy.local", "3128", "ann", "pw"));
		ProxyOptions proxy = new ProxySettings().toProxyOptions();
		assertEquals(new InetSocketAddress("proxy.local", 3128).getHostString(), proxy.getAddress().getHostString());
		assertEquals(3128, proxy.getAddress().getPort());
		assertEquals("ann", proxy.getUsername());
		assertEquals("pw", proxy.getPassword());

		// Port 70000 keeps OK disabled; the file check after it shows the earlier port 3128 was
		// not overwritten.
		assertFalse(fill(owner, PreferencePage.PROXY, -1, "proxy.local", "70000", "ann", "pw"), "a port past 65535 is refused");
		assertFalse(Files.readString(settings.resolve("proxy.settings")).contains("70000"));
		owner.dispose();
	}
}
