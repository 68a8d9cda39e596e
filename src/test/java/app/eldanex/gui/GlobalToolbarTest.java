/*
 * Checks that the View menu's Show / Hide Global Toolbar item toggles the toolbar composite and
 * writes the choice to config.settings. It then checks that a newly built AppWindow starts with
 * the saved state. The helpers find widgets through the static AppWindow.getShell(), so each test
 * must build an AppWindow before calling them and dispose its shell before building the next.
 */
package app.eldanex.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolBar;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import t3.utils.ResourcePaths;
import t3.utils.SettingsStore;

class GlobalToolbarTest {

	static Display display;

	@BeforeAll
	static void start() throws Exception {
		// The settings folder is set to a new temporary directory before any window of this class
		// is built, so the saved toolbar state starts empty.
		System.setProperty(ResourcePaths.SETTINGS_DIR_PROPERTY, Files.createTempDirectory("eldanex").toString());
		display = Display.getDefault();
	}

	@AfterAll
	static void stop() {
		display.dispose();
	}

	/** The View menu's Show / Hide Global Toolbar item, its label refreshed as when the menu opens. */
	static MenuItem toggleItem() {
		for (MenuItem top : AppWindow.getShell().getMenuBar().getItems()) {
			Menu menu = top.getMenu();
			// Labels are compared with the mnemonic ampersand stripped, so "&View" matches View;
			// top items without a submenu are skipped.
			if (menu == null || !top.getText().replace("&", "").equals("View"))
				continue;
			menu.notifyListeners(SWT.Show, new Event());
			for (MenuItem item : menu.getItems())
				if (item.getText().contains("Global Toolbar"))
					return item;
		}
		throw new AssertionError("no Show / Hide Global Toolbar item");
	}

	/** The toolbar's composite: the shell's first child, holding the buttons. */
	static Composite toolbar() {
		Control first = AppWindow.getShell().getChildren()[0];
		// If the first child is not a Composite, the cast throws ClassCastException rather than
		// failing the assertion.
		assertTrue(((Composite) first).getChildren()[0] instanceof ToolBar);
		return (Composite) first;
	}

	@Test
	void hidingTheToolbarFromTheViewMenuIsSavedAndKeptAtTheNextStart() {
		new AppWindow(display);
		assertTrue(toolbar().getVisible());
		MenuItem toggle = toggleItem();
		assertTrue(toggle.getText().startsWith("Hide Global Toolbar"));
		// Selection is sent straight to the item, with no click, and the handler must both hide
		// the composite and save view.visible.
		toggle.notifyListeners(SWT.Selection, new Event());
		assertFalse(toolbar().getVisible());
		// The settings file is loaded back from disk, which shows the choice was persisted and not
		// only applied to the widget.
		assertEquals("false", SettingsStore.getInstance().load(ResourcePaths.resolveSettingsFile("config.settings")).get("view.visible").toString());
		AppWindow.getShell().dispose();

		// This second window must read view.visible as false at start, so the toolbar begins
		// hidden and the refreshed label reads Show.
		new AppWindow(display);
		assertFalse(toolbar().getVisible());
		toggle = toggleItem();
		assertTrue(toggle.getText().startsWith("Show Global Toolbar"));
		// Turning the toolbar back on leaves the setting visible for any later test that uses this
		// class's settings folder.
		toggle.notifyListeners(SWT.Selection, new Event());
		assertTrue(toolbar().getVisible());
		AppWindow.getShell().dispose();
	}
}
