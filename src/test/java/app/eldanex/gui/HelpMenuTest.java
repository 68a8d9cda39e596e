/*
 * Exercises the Help menu's Quickstart item. Opening it adds the QuickstartTab.TITLE tab and
 * selects it. A hidden Quickstart stays hidden when the next AppWindow runs showQuickstartAtStart.
 * Setting ConfigKey.QuickstartEnabled to false disables the item and stops the tab from showing at
 * start. Each window is closed with quit before the next is built, because helpItem reads the
 * static AppWindow.getShell().
 */
package app.eldanex.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import t3.utils.ResourcePaths;
import t3.utils.config.keys.ConfigKey;
import t3.utils.layout.ConfigRegistry;

class HelpMenuTest {

	static Display display;

	@BeforeAll
	static void start() throws Exception {
		System.setProperty(ResourcePaths.SETTINGS_DIR_PROPERTY, Files.createTempDirectory("eldanex").toString());
		display = Display.getDefault();
	}

	@AfterAll
	static void stop() {
		display.dispose();
	}

	private static MenuItem helpItem(String text) {
		MenuItem[] bar = AppWindow.getShell().getMenuBar().getItems();
		// Help is taken to be the last menu-bar entry; the assertion stops the test at once if
		// that order changes.
		MenuItem help = bar[bar.length - 1];
		assertEquals("&Help", help.getText());
		// Items are matched by label prefix, and orElseThrow raises NoSuchElementException when no
		// label begins with the text.
		return Arrays.stream(help.getMenu().getItems()).filter(i -> i.getText().startsWith(text)).findFirst().orElseThrow();
	}

	private static boolean quickstartShown(AppWindow window) {
		return Arrays.stream(window.getTabArea().getItems()).map(CTabItem::getText).anyMatch(QuickstartTab.TITLE::equals);
	}

	@Test
	void quickstartOpensFromTheHelpMenuAndItsHidingAndDisablingAreKept() {
		AppWindow window = new AppWindow(display);
		assertTrue(helpItem("Check for Updates").getEnabled(), "updates are checked in the free edition");
		helpItem("Quickstart").notifyListeners(SWT.Selection, new Event());
		assertTrue(quickstartShown(window));
		assertEquals(QuickstartTab.TITLE, window.getTabArea().getSelection().getText());

		// Hidden through the window method rather than the menu; the start check on the next
		// window is what shows this state is kept.
		window.setQuickstartVisible(false);
		assertFalse(quickstartShown(window));
		window.quit();
		AppWindow next = new AppWindow(display);
		next.showQuickstartAtStart();
		assertFalse(quickstartShown(next), "a hidden quickstart stays hidden at the next start");

		next.setQuickstartVisible(true);
		// updateQuickstartState is called by hand so the menu reflects the changed config value
		// before the item is checked.
		ConfigRegistry.getInstance().set(ConfigKey.QuickstartEnabled, "false");
		next.getMenuBuilder().updateQuickstartState();
		assertFalse(helpItem("Quickstart").getEnabled());
		next.quit();
		AppWindow third = new AppWindow(display);
		third.showQuickstartAtStart();
		assertFalse(quickstartShown(third), "a disabled quickstart does not show at start");
		third.quit();
		// ConfigRegistry is a shared instance, so the flag is set back to true for later tests in
		// the same JVM.
		ConfigRegistry.getInstance().set(ConfigKey.QuickstartEnabled, "true");
	}
}
