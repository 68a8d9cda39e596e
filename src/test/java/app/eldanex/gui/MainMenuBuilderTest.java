package app.eldanex.gui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import t3.utils.ResourcePaths;

class MainMenuBuilderTest {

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

	private static MenuItem exitItem() {
		for (MenuItem item : AppWindow.getShell().getMenuBar().getItem(0).getMenu().getItems())
			if (item.getText().startsWith("E&xit"))
				return item;
		return null;
	}

	@Test
	void fileExitQuitsOnlyWhenTheWindowAgrees() {
		boolean[] agree = { false };
		new AppWindow(display) {
			@Override
			public boolean canQuit() {
				return agree[0];
			}
		};
		MenuItem exit = exitItem();
		assertNotNull(exit);
		exit.notifyListeners(SWT.Selection, new Event());
		assertFalse(AppWindow.getShell().isDisposed());

		agree[0] = true;
		exit.notifyListeners(SWT.Selection, new Event());
		assertTrue(AppWindow.getShell().isDisposed());
	}
}
