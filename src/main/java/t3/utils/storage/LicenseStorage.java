package t3.utils.storage;

import java.nio.file.Path;
import java.util.Map;

import t3.utils.ResourcePaths;
import t3.utils.SettingsStore;

/**
 * The licence file in the settings folder (license.properties): the stored licence key as its
 * encrypted part and secret, a stored trial token the same way, and the switches the user set.
 * It holds only what was stored; with nothing stored every getter gives null.
 */
public final class LicenseStorage {
    private static final String FILE = "license.properties";

    private LicenseStorage() {
    }

    private static Path file() {
        return ResourcePaths.resolveSettingsFile(FILE);
    }

    private static String get(String key) {
        return (String) SettingsStore.getInstance().load(file()).get(key);
    }

    private static synchronized void put(String key, String value) {
        Map map = SettingsStore.getInstance().load(file());
        map.put(key, value);
        SettingsStore.getInstance().save(file(), map);
    }

    public static String getLicenseHash() {
        return get("license.hash");
    }

    public static String getLicenseSecret() {
        return get("license.secret");
    }

    /** Stores a licence key, replacing the one stored before. */
    public static synchronized void setLicense(String hash, String secret) {
        Map map = SettingsStore.getInstance().load(file());
        map.put("license.hash", hash);
        map.put("license.secret", secret);
        SettingsStore.getInstance().save(file(), map);
    }

    public static String getTrialHash() {
        return get("trial.hash");
    }

    public static String getTrialSecret() {
        return get("trial.secret");
    }

    /** Whether the user left the switch on; every switch is on until turned off. */
    public static boolean isEnabled(String name) {
        return !"false".equals(get(name + ".enabled"));
    }

    public static void setEnabled(String name, boolean enabled) {
        put(name + ".enabled", String.valueOf(enabled));
    }
}
