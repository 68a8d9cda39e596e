/*
 * Gives typed get and put on a Properties object, prefixing every key with the store's prefix so
 * that stores sharing one object keep separate keys.
 */
package t3.utils.layout;

import java.util.Properties;

/** Typed access to string properties, under an optional key prefix. */
public class PropertyStore {

	final Properties properties;
	final String prefix;

	PropertyStore(Properties properties, String prefix) {
		this.properties = properties;
		this.prefix = prefix;
	}

	public String get(String key, String defaultValue) {
		return properties.getProperty(prefix + key, defaultValue);
	}

	public void put(String key, String value) {
		properties.setProperty(prefix + key, value);
	}

	public int getInt(String key, int defaultValue) {
		try {
			// A stored value that does not parse as an integer, such as "12a", returns the default
			// instead of throwing.
			return Integer.parseInt(get(key, Integer.toString(defaultValue)));
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public void putInt(String key, int value) {
		put(key, Integer.toString(value));
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		// Any stored text other than "true" in any letter case reads as false, even when the
		// default is true.
		return Boolean.parseBoolean(get(key, Boolean.toString(defaultValue)));
	}

	public void setBoolean(String key, boolean value) {
		put(key, Boolean.toString(value));
	}
}
