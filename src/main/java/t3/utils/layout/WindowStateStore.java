/*
 * Keeps per-window layout state in two maps. One is a persisted map that loadFromFile reads from a
 * settings file; the other is a temp map that lives only in memory. Each key is a caller's
 * identifier followed by a fixed suffix, so one identifier can carry a size, a location, weights
 * and flags. Save methods create the persisted map if needed, put a value, and pass the whole map
 * to SettingsStore once a file path is set. Most load methods return the caller's default when the
 * map, the key or the parse is missing. The public save, load, remove and loadFromFile methods
 * synchronize on the instance.
 */
package t3.utils.layout;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.swt.graphics.Point;
import org.pmw.tinylog.Logger;

import t3.utils.ResourcePaths;
import t3.utils.SettingsStore;
import t3.utils.config.debug.DebugConfig;

/**
 * Stores window dimensions, positions, tree states, etc between program
 * launches. Contains elements that get saved to a file and elements that only
 * get saved to memory.
 */
public class WindowStateStore {
	
	/********************************
	 * Storing/loading methods
	 ********************************/
	
	private Map settings = null;
	// memory-only storage
	private Map tempSettings = new HashMap();
	
	/*
	 * the save file where we'll save settings and from which we'll read from to save
	 * across sessions
	 */
	private Path settingsFile = null;

	/**
	 * Suffixes appended to the identifier: title "main" with sizeKey is stored under "main_size",
	 * and with locationKey under "main_location".
	 */
	private static String sizeKey = "_size";
	private static String locationKey = "_location";
	private static String sashWeightsKey = "_sash_weights";
	private static String maximizedKey = "_maximized";
	private static String fullscreenKey = "_fullscreen";
	private static String collapsedKey = "_collapsed";
	private static String expandedConnGroupsKey = "_expanded_conn_groups";

	/**
	 * Package-private. DefaultSettingsHolder creates the single shared instance and calls
	 * loadFromFile right after construction.
	 */
	WindowStateStore() {}

	/** persist whether or not the object with <identifier> is maximized */
	public synchronized void saveMaximized(String title, boolean maximized) {
		logDeprecation(title, "consider moving {0}.saveMaximized to application state");
		// save in file
		if (this.settings == null) 
			this.settings = new HashMap();
		
		// Booleans are stored as the strings "true" or "false", which Boolean.parseBoolean reads
		// back in loadMaximized.
		this.settings.put((title + WindowStateStore.maximizedKey), (maximized ? "true" : "false"));
		// Until loadFromFile sets the path, the value lives only in the map. loadFromFile later
		// replaces that map with the file contents, so values put earlier are dropped.
		if (this.settingsFile == null) return;
		// The entire map is passed on every single change, not just the key that changed.
		SettingsStore.getInstance().save(settingsFile, settings);
	}

	public synchronized boolean loadMaximized(String title, boolean defaultMax) {
		logDeprecation(title, "consider moving {0}.loadMaximized to application state");
		
		if (this.settings == null) 
			return defaultMax;
		
		Object maxStr = this.settings.get((title + WindowStateStore.maximizedKey));
		try {
			if (maxStr == null) return defaultMax;
			
			// parseBoolean returns false for any text except a case-insensitive "true". A corrupt
			// stored value therefore reads as false, not as defaultMax.
			return Boolean.parseBoolean(maxStr.toString());
		} catch (Exception e) {
			Logger.error(("Maximized state of " + title + " not found: " + e + " saved object: " + maxStr));
			return defaultMax;
		}
	}

	/** persist whether or not the object with <identifier> is fullscreen */
	public synchronized void saveFullscreen(String title, boolean fullscreen) {
		logDeprecation(title, "consider moving {0}.saveFullscreen to application state");
		// save in file
		if (this.settings == null) 
			this.settings = new HashMap();
		this.settings.put((title + WindowStateStore.fullscreenKey), (fullscreen ? "true" : "false"));
		if (this.settingsFile == null) return;
		SettingsStore.getInstance().save(this.settingsFile, this.settings);
	}

	public synchronized boolean loadFullscreen(String title, boolean defaultFullscreen) {
		logDeprecation(title, "consider moving {0}.loadFullscreen to application state");
		
		if (this.settings == null) 
			return defaultFullscreen;
		
		Object fullscreenStr = this.settings.get((title + WindowStateStore.fullscreenKey));
		try {
			if (fullscreenStr == null) return defaultFullscreen;
			
			// As in loadMaximized, an unreadable stored value yields false rather than the
			// default.
			return Boolean.parseBoolean(fullscreenStr.toString());
		} catch (Exception e) {
			Logger.error(("Fullscreen state of " + title + " not found: " + e + " saved object: " + fullscreenStr));
			return defaultFullscreen;
		}
	}

	/** loads persisted default size of an object with <identifier>. */
	public synchronized Point loadSize(String title, Point defaultSize) {
		logDeprecation(title, "consider moving {0}.loadSize to application state");
		
		if (this.settings == null) 
			return defaultSize;
		
		Object size = this.settings.get((title + WindowStateStore.sizeKey));
		try {
			// Only String values are parsed. For example, "50,300" parses to (50,300) and is
			// clamped to (100,300). A malformed string throws inside parsePoint, the error is
			// logged, and the default is returned.
			if (size instanceof String) 
				return clampMinimum(parsePoint((String) size), 100, 100);
		} catch (Exception e) {
			Logger.error(e, "size for id: {0} not found. Value was {1}", title, size);
		}
		return defaultSize;
	}

	/** persist default size of an object with <identifier x,y> */
	public synchronized void saveSize(String title, Point size) {
		logDeprecation(title, "consider moving {0}.saveSize to application state");
		
		if (this.settings == null) 
			this.settings = new HashMap();
		
		// Stored in the "x,y" form that parsePoint reads back.
		this.settings.put((title + WindowStateStore.sizeKey), pointToString(size));
		if (this.settingsFile == null) return;
		SettingsStore.getInstance().save(this.settingsFile, this.settings);
	}

	public synchronized Point loadTempSize(String title, Point defaultSize) {
		logDeprecation(title, "consider moving {0}.loadTempSize to application state");
		
		// The temp map starts empty and is never null, so no null check is needed; it is never
		// written to disk.
		Object size = this.tempSettings.get((title + WindowStateStore.sizeKey));
		try {
			if (size instanceof String) 
				return clampMinimum(parsePoint((String) size), 100, 100);
		} catch (Exception e) {
			Logger.error(e, "size for id: {0} not found. Value was {1}", title, size);
		}
		return defaultSize;
	}

	/** store default size of an object with <identifier x,y> in memory only */
	public synchronized void saveTempSize(String title, Point size) {
		logDeprecation(title, "consider moving {0}.saveTempSize to application state");
		this.tempSettings.put((title + WindowStateStore.sizeKey), pointToString(size));
	}

	/** loads persisted location of an object with <identifier> */
	public synchronized Point loadLocation(String title, Point defaultLocation) {
		logDeprecation(title, "consider moving {0}.loadLocation to application state");
		
		if (this.settings == null) 
			return defaultLocation;
		
		Object location = this.settings.get((title + WindowStateStore.locationKey));
		try {
			// Locations are not clamped, so negative or zero coordinates are returned unchanged.
			if (location instanceof String) 
				return parsePoint((String) location);
		} catch (Exception e) {
			Logger.error((("location of " + title + " not found: ") + e) + " saved object: " + location);
		}
		return defaultLocation;
	}

	/**
	 * Persists the location of an object with <identifier>. Automatically persists
	 * after change.
	 */
	public synchronized void saveLocation(String title, Point location) {
		logDeprecation(title, "consider moving {0}.saveLocation to application state");
		if (this.settings == null) 
			this.settings = new HashMap();
		
		this.settings.put((title + WindowStateStore.locationKey), pointToString(location));
		if (this.settingsFile == null) return;
		SettingsStore.getInstance().save(this.settingsFile, this.settings);
	}

	/** loads the in-memory location of an object with <identifier> */
	public synchronized Point loadTempLocation(String title, Point defaultLocation) {
		logDeprecation(title, "consider moving {0}.loadTempLocation to application state");
		Object location = this.tempSettings.get((title + WindowStateStore.locationKey));
		try {
			if (location instanceof String) 
				return parsePoint((String) location);
		} catch (Exception e) {
			Logger.error((("location of " + title + " not found: ") + e) + " saved object: " + location);
		}
		return defaultLocation;
	}

	/**
	 * Stores the location of an object with <identifier> in memory only.
	 */
	public synchronized void saveTempLocation(String title, Point location) {
		// Overwrites any earlier temp location for the same identifier.
		this.tempSettings.put((title + WindowStateStore.locationKey), pointToString(location));
	}

	/**
	 * Loads persisted sash weights
	 */
	public synchronized int[] loadWeights(String ident, int[] defaultWeights) {
		logDeprecation(ident, "consider moving {0}.loadWeights to application state");
		if (this.settings == null) 
			return defaultWeights;
		
		Object weights = this.settings.get((ident + WindowStateStore.sashWeightsKey));
		try {
			// A missing key leaves weights null. The resulting NullPointerException is caught
			// below, so the default is returned.
			String ws = weights.toString();
			// Strips the brackets written by saveWeights: "[30, 70]" becomes "30, 70", which
			// splits into "30" and " 70"; trimming these gives {30, 70}.
			ws = ws.substring(1, (ws.length() - 1));
			String[] arr = ws.split(",");
			int[] res = new int[arr.length];
			for (int i = 0; i < arr.length; i++) {
				res[i] = Integer.parseInt(arr[i].trim());
			}
			return res;
		} catch (Exception e) {
			Logger.error((("weights of " + ident + " not found: ") + e) + " saved object: " + weights);
		}
		return defaultWeights;
	}

	/**
	 * persist sash weights
	 */
	public synchronized void saveWeights(String ident, int[] weights) {
		logDeprecation(ident, "consider moving {0}.saveWeights to application state");
		// save in file
		if (this.settings == null) 
			this.settings = new HashMap();
		
		// Boxing into a List makes toString produce the bracketed "[a, b]" form that loadWeights
		// strips and splits.
		List list = Arrays.stream(weights).boxed().collect(Collectors.toList());
		Logger.debug(list);
		this.settings.put((ident + WindowStateStore.sashWeightsKey), list.toString());
		if (this.settingsFile == null) return;
		SettingsStore.getInstance().save(this.settingsFile, this.settings);
	}

	/** load whether or not the object with <identifier> is collapsed */
	public synchronized boolean loadCollapsed(String propName, boolean defaultCollapsed) {
		logDeprecation(propName, "consider moving {0}.loadCollapsed to application state");
		if (this.settings == null) 
			return defaultCollapsed;
		
		Object result = this.settings.get((propName + WindowStateStore.collapsedKey));
		try {
			if (result == null) return defaultCollapsed;
			
			return Boolean.parseBoolean(result.toString());
		} catch (Exception e) {
			Logger.error(("Collapsed state of " + propName + " not found: " + e + " saved object: " + result));
			return defaultCollapsed;
		}
	}

	/** persist whether or not the object with <identifier> is collapsed */
	public synchronized void saveCollapsed(String propName, boolean collapsed) {
		logDeprecation(propName, "consider moving {0}.saveCollapsed to application state");
		if (this.settings == null) 
			this.settings = new HashMap();
		// Stored as a Boolean object rather than a string. loadCollapsed reads it back through
		// toString, which gives "true" or "false".
		this.settings.put((propName + WindowStateStore.collapsedKey), collapsed);
		if (this.settingsFile == null) return;
		SettingsStore.getInstance().save(this.settingsFile, this.settings);
	}

	/**
	 * Save the string IDs of connection groups in the form <group1>|<group2>
	 */
	public synchronized void saveExpandedConnectionGroups(String ident, Set expandedGroups) {
		logDeprecation(ident, "consider moving {0}.saveExpandedConnectionGroups to application state");
		if (this.settings == null) 
			this.settings = new HashMap();
		
		StringBuilder b = new StringBuilder();
		boolean first = true;
		// The cast is unchecked. An element that is not a String fails here with a
		// ClassCastException.
		for (String g : (Set<String>) expandedGroups) {
			if (first) 
				first = false;
			else 
				b.append('|');
			
			// Joins the elements with '|' in the set's iteration order. For example, {a, b}
			// becomes "a|b", and an empty set becomes "".
			b.append(g);
		}
		this.settings.put((ident + WindowStateStore.expandedConnGroupsKey), b.toString());
		if (this.settingsFile == null) 
			return;
		SettingsStore.getInstance().save(this.settingsFile, this.settings);
	}

	public synchronized Set loadExpandedConnectionGroups(String ident) {
		logDeprecation(ident, "consider moving {0}.loadExpandedConnectionGroups to application state");
		if (this.settings == null) 
			return null;
		
		Set groups = new HashSet();
		Object result = this.settings.get((ident + WindowStateStore.expandedConnGroupsKey));
		if (result instanceof String) {
			String[] parts = ((String) result).split("\\|");
			// "".split returns one empty element, so this check keeps an empty stored string from
			// adding "" to the set.
			if (result.equals("")) return groups;
			
			for (String s : parts) {
				try {
					groups.add(s);
				} catch (Exception e) {
					Logger.error((("Couldn't read UUID for " + ident) + ": ") + s);
				}
			}
		}
		// Returns null only when nothing is stored under the key. A stored value that is not a
		// String yields an empty set.
		return ((result == null) ? null : groups);
	}

	private static void logDeprecation(String propName, String tmpl) {
		// The message goes out only when DebugConfig has debug logging on; tmpl receives the
		// identifier as its {0} argument.
		if (!DebugConfig.getInstance().isDebugLogging()) return;
		
		Logger.debug(tmpl, propName);
	}

	public synchronized void removeExpandedConnectionGroups(String ident) {
		if (this.settings == null) return;
		
		this.settings.remove(ident + WindowStateStore.expandedConnGroupsKey);
		// Removes only the expanded-groups entry, then passes the updated map to SettingsStore.
		SettingsStore.getInstance().save(this.settingsFile, this.settings);
	}

	public synchronized void removeLayoutState(String ident) {
		if (this.settings == null) return;
		
		// Clears the size, location and sash weights for the identifier. The maximized,
		// fullscreen, collapsed and expanded-group entries stay.
		this.settings.remove(ident + WindowStateStore.sizeKey);
		this.settings.remove(ident + WindowStateStore.locationKey);
		this.settings.remove(ident + WindowStateStore.sashWeightsKey);
		SettingsStore.getInstance().save(this.settingsFile, this.settings);
	}

	/********************************
	 * End storing/loading methods
	 ********************************/

	/** Loads the sizes, paths, etc from a predefined file */
	public synchronized void loadFromFile() {
		// Setting the path first makes later save calls write to this file.
		this.settingsFile = ResourcePaths.resolveSettingsFile("shell-size-position.settings");
		// Replaces any in-memory persisted map, so values saved before this call are discarded.
		this.settings = SettingsStore.getInstance().load(this.settingsFile);
		// Logs every loaded key and value through toString.
		Logger.debug(this);
	}

	/** The string is "x,y" */
	protected static String pointToString(Point point) {
		return point.x + "," + point.y;
	}

	/** The string should be formatted "x,y" */
	protected static Point parsePoint(String fromFile) {
		String[] xy = fromFile.split(",");
		// "800,600" gives (800,600), and extra parts are ignored, so "1,2,3" gives (1,2). A string
		// without a comma throws ArrayIndexOutOfBoundsException, and non-numeric text throws
		// NumberFormatException; the load methods catch both.
		return new Point(Integer.valueOf(xy[0]), Integer.valueOf(xy[1]));
	}

	protected Point clampMinimum(Point point, int minX, int minY) {
		// Raises each coordinate to its minimum independently. For example, (50,300) with minimums
		// of 100 and 100 gives (100,300).
		return new Point(Math.max(point.x, minX), Math.max(point.y, minY));
	}

	@Override
	public String toString() {
		// Not synchronized, unlike the load and save methods.
		if (this.settings == null) 
			return this.getClass() + " no config loaded";
		
		StringBuilder b = new StringBuilder(this.getClass().toString());
		// Lists each persisted entry on its own tab-indented line; temp entries are not included.
		this.settings.forEach((key, value) -> b.append(("\n\t" + key) + ": " + value));
		return b.toString();
	}
}
