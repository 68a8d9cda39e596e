/*
 * Checks that closing the main window keeps its size and sash weights, and that a window built
 * next restores them. start points the settings folder at a fresh temporary directory, so no
 * earlier saved state leaks in. It also turns off exit confirmation so the close needs no dialog.
 */
package app.eldanex.gui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import t3.utils.ResourcePaths;
import t3.utils.layout.ConfigRegistry;

class AppWindowTest {

	static Display display;

	@BeforeAll
	static void start() throws Exception {
		System.setProperty(ResourcePaths.SETTINGS_DIR_PROPERTY, Files.createTempDirectory("eldanex").toString());
		display = Display.getDefault();
		ConfigRegistry.getInstance().getViewOptions().setConfirmExit(false);
	}

	@AfterAll
	static void stop() {
		display.dispose();
	}

	/**
	 * Runs up to 50 rounds, each draining every pending event, since handled events can queue more
	 * work such as layouts and async runs.
	 */
	static void settle() {
		for (int i = 0; i < 50; i++)
			while (display.readAndDispatch()) {
			}
	}

	@Test
	void closingSavesBoundsAndSashWeightsThatTheNextStartRestores() {
		AppWindow first = new AppWindow(display);
		AppWindow.getShell().open();
		AppWindow.getShell().setBounds(40, 50, 900, 600);
		((SashForm) first.getTabArea().getParent()).setWeights(2, 5);
		settle();
		Rectangle saved = AppWindow.getShell().getBounds();
		int[] weights = ((SashForm) first.getTabArea().getParent()).getWeights();

		// Closes through the close guard, as the window's close button does.
		Event close = new Event();
		// doit left true means the guard allowed the close, and the window then reports that it is
		// shutting down.
		AppWindow.getShell().notifyListeners(SWT.Close, close);
		assertTrue(close.doit);
		assertTrue(first.isShuttingDown());
		AppWindow.getShell().dispose();

		AppWindow second = new AppWindow(display);
		AppWindow.getShell().open();
		settle();
		Rectangle restored = AppWindow.getShell().getBounds();
		assertEquals(saved.width, restored.width);
		assertEquals(saved.height, restored.height);
		// The expected weights are those read back after settling rather than the 2 and 5 passed
		// in, so the check holds whatever scale the sash reports.
		assertArrayEquals(weights, ((SashForm) second.getTabArea().getParent()).getWeights());
		assertFalse(second.isShuttingDown());
		// A second window starts with isShuttingDown false, and quit must dispose its shell.
		second.quit();
		assertTrue(AppWindow.getShell().isDisposed());
	}
}
