package app.eldanex.gui;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.jface.viewers.StyledString;

import t3.shared.SharedResource;
import app.utils.connman.ConnectionConfig;
import app.utils.connman.ConnectionManager;

/**
 * A container class for static
 * methods to generate user-interface
 * strings.
 */
public final class StyledStrings {

    /** Utility class constructor. */
    private StyledStrings() {
    }

    /**
     * Generate the display name for the
     * key based on the connection configuration.
     *
     * @param c A connection configuration object.
     * @param key The key to resolve.
     * @return The styled label.
     */
    public static StyledString styledLabel(
            final ConnectionConfig c, final String key) {

        // The key is the plain text; the config's label supplies the style overlay parsed onto it.
        return toStyled(
            key, ConnectionConfig.label(c, key));
    }

    /**
     * Generate the display name for the
     * key based on the SharedResource.
     *
     * @param sr A {@link SharedResource} object.
     * @param key The key to resolve.
     * @return The styled label.
     */
    public static StyledString styledResourceLabel(
            final SharedResource sr, final String key) {

        return toStyled(
            key,
            ConnectionConfig.resourceLabel(sr, key));
    }

    /**
     * Get a styled label from a connection manager instance.
     *
     * @param cm A connection manager implementation.
     * @param key The key to resolve.
     * @return The styled label.
     */
    public static StyledString styledLabelFromConnection(
            final ConnectionManager cm, final String key) {

        // A null manager becomes a null config rather than an exception at this point.
        return styledLabel(
            (cm == null)
            ? null : cm.getConfig(), key
        );
    }

    /**
     * Generate a pair property where {@code key} is for the name
     * and value is used for the value.
     *
     * @param c The connection configuration to retrieve data from.
     * @param key The key to identify the key for display.
     * @param value The actual value of this pair property.
     * @return A styled string property for GUI presentation.
     */
    public static StyledString styledPair(
            final ConnectionConfig c, final String key, final String value) {

        // Here the value, not the key, is the plain text; the key only feeds the overlay.
        return toStyled(
            value,
            ConnectionConfig.pairLabel(c, key, value));
    }

    /**
     * Generate a pair property where {@code key} is for the name
     * and value is used for the value.
     *
     * @param sr The SharedResource object to retrieve data from.
     * @param key The key to identify the key for display.
     * @param value The actual value of this pair property.
     * @return A styled string property for GUI presentation.
     */
    public static StyledString styledResourcePair(
            final SharedResource sr, final String key, final String value) {

        return toStyled(
            value,
            ConnectionConfig.resourcePairLabel(sr, key, value));
    }

    /**
     * Get a string pair for a connection object.
     *
     * @param cm The connection manager instance.
     * @param key The string key.
     * @param value The string value.
     * @return A styled string pair.
     */
    public static StyledString styledPairFromConnection(
            final ConnectionManager cm, final String key,
            final String value) {

        return styledPair(
            (cm == null)
            ? null : cm.getConfig(), key, value);
    }

    /**
     * Get a styled pair of strings with an item type for a child node.
     *
     * If the item type is null or a collection, the plain pair for the
     * connection is generated.
     *
     * @param cm A {@link ConnectionManager} implementation.
     * @param key The display key.
     * @param value The value to resolve.
     * @param itemType An item type.
     * @return A constructed string.
     */
    public static StyledString styledPairWithKind(
            final ConnectionManager cm,
            final String key, final String value,

            final ItemType itemType) {

        // Null and COLLECTION fall back to the untyped pair, so the typed label is used only for
        // other item types.
        if (itemType == null || itemType == ItemType.COLLECTION) {
            return styledPairFromConnection(cm, key, value);
        }

        return toStyled(
            value,
            ConnectionManager.typedPairLabel(
                cm, key, value, itemType));
    }

    /**
     * Generate the map of keys to their label strings.
     *
     * The return result will be a bidirectional map that maps
     * each key to its display string.
     *
     * @param cm A {@link ConnectionManager} implementation.
     * @return A {@link BiMap} object.
     */
    public static BiMap inverseLabelMap(final ConnectionManager cm) {
        // Keyed by display string, so keys sharing a label collapse to the last one; for example,
        // keys a and b both labelled Host leave only b. This keeps the map's values distinct for
        // the BiMap.
        final Map<String, String> uiToKeyValues = new TreeMap<>();

        // Unchecked cast: a non-String element fails with ClassCastException here, and a null
        // manager throws on this call.
        for (final String key : (List<String>) cm.getPropertyKeys()) {
            uiToKeyValues.put(
                styledLabel(cm.getConfig(), key).getString(), key);
        }

        // inverse turns the map into key to display string, as a view backed by the created BiMap.
        return HashBiMap.create(uiToKeyValues).inverse();
    }

    /**
     * Convert a plain text parameter to a {@link StyledString}.
     *
     * @param plain The plain string.
     * @param styleOverlay The string containing the styles.
     * @return A styled string.
     */
    private static StyledString toStyled(
            final String plain, final String styleOverlay) {

        // Plain text comes first and the style overlay second.
        return StyledStringParser.parse(plain, styleOverlay);
    }
}
