/*
 * Checks that WindowStateStore writes window and layout state to its settings file and reads it
 * back. Each test gets a fresh temporary settings folder and a loaded store. reloaded() builds a
 * second store from that file, so its assertions see only what reached disk, not the first store's
 * memory. The cases cover size clamping, sash weights, expanded group ids, and maximized and
 * collapsed flags.
 */
package t3.utils.layout;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.graphics.Point;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import t3.utils.ResourcePaths;

class WindowStateStoreTest {

	WindowStateStore store;

	@BeforeEach
	void freshSettingsFolder() throws Exception {
		System.setProperty(ResourcePaths.SETTINGS_DIR_PROPERTY, Files.createTempDirectory("eldanex").toString());
		store = new WindowStateStore();
		// Loaded before use, as reloaded() does, so each store starts from what is in the file.
		store.loadFromFile();
	}

	WindowStateStore reloaded() {
		WindowStateStore other = new WindowStateStore();
		other.loadFromFile();
		return other;
	}

	@Test
	void sizesAreRaisedToTheMinimumAndLocationsAreNot() {
		store.saveSize("w", new Point(40, 300));
		store.saveLocation("w", new Point(-20, 5));
		// Width 40 is raised to 100 while height 300 stays; the negative location -20 is kept as
		// is.
		assertEquals(new Point(100, 300), reloaded().loadSize("w", null));
		assertEquals(new Point(-20, 5), reloaded().loadLocation("w", null));
		// A key never saved gives back the default passed in.
		assertEquals(new Point(7, 7), reloaded().loadSize("other", new Point(7, 7)));
	}

	@Test
	void sashWeightsRoundTripAndBadValuesGiveTheDefault() {
		store.saveWeights("s", new int[] { 3, 1 });
		assertArrayEquals(new int[] { 3, 1 }, reloaded().loadWeights("s", null));
		// An empty weight array is a bad value: loading it returns the default { 9 } instead.
		store.saveWeights("s", new int[0]);
		assertArrayEquals(new int[] { 9 }, reloaded().loadWeights("s", new int[] { 9 }));
	}

	@Test
	void expandedGroupsKeepTheirIdsAndAnEmptySetStaysEmpty() {
		// Null means nothing was ever saved, unlike the empty set checked after saving Set.of().
		assertNull(store.loadExpandedConnectionGroups("tree"));
		store.saveExpandedConnectionGroups("tree", new LinkedHashSet<>(List.of("a", "b")));
		assertEquals(Set.of("a", "b"), reloaded().loadExpandedConnectionGroups("tree"));
		store.saveExpandedConnectionGroups("tree", Set.of());
		assertTrue(reloaded().loadExpandedConnectionGroups("tree").isEmpty());
		store.removeExpandedConnectionGroups("tree");
		assertNull(reloaded().loadExpandedConnectionGroups("tree"));
	}

	@Test
	void maximizedAndCollapsedStatesPersist() {
		// Unsaved flags return the given default.
		assertTrue(store.loadMaximized("w", true));
		store.saveMaximized("w", false);
		store.saveCollapsed("p", true);
		assertFalse(reloaded().loadMaximized("w", true));
		assertTrue(reloaded().loadCollapsed("p", false));
	}
}
