package t3.common.license.local;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.List;
import java.util.Properties;
import java.util.TreeMap;

import t3.utils.Edition;

/**
 * Reads the text inside a decrypted licence: "name=value" lines. A standalone licence names its
 * type, holder, key, editions, quantity, validFrom and validUntil; a trial (type=trial) its
 * editions, issueDate and duration in days.
 */
public class LicenseTextParser {
    public static final String TRIAL_TYPE = "trial";
    private static final List<String> LICENSE_FIELDS = List.of("type", "holder", "key", "editions", "quantity", "validFrom", "validUntil");
    private static final List<String> TRIAL_FIELDS = List.of("type", "editions", "issueDate", "duration");

    /** The text with its fields in a fixed order, or null when a field is missing or malformed. */
    public static String parse(String text) {
        Properties fields = read(text);
        if (fields == null)
            return null;
        boolean trial = TRIAL_TYPE.equals(fields.getProperty("type"));
        for (String name : trial ? TRIAL_FIELDS : LICENSE_FIELDS) {
            if (fields.getProperty(name, "").isBlank())
                return null;
        }
        try {
            editions(fields.getProperty("editions"));
            if (trial) {
                LocalDate.parse(fields.getProperty("issueDate"));
                Integer.parseInt(fields.getProperty("duration"));
            } else {
                LocalDate.parse(fields.getProperty("validFrom"));
                LocalDate.parse(fields.getProperty("validUntil"));
                Integer.parseInt(fields.getProperty("quantity"));
            }
        } catch (IllegalArgumentException | DateTimeParseException e) {
            return null;
        }
        StringWriter out = new StringWriter();
        new TreeMap<>(fields).forEach((k, v) -> out.append(k.toString()).append('=').append(v.toString()).append('\n'));
        return out.toString();
    }

    /** The fields of a text that {@link #parse} accepted. */
    public static Properties read(String text) {
        Properties fields = new Properties();
        try {
            fields.load(new StringReader(text));
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
        return fields;
    }

    /** A comma-separated list of edition names such as "PRO, ENTERPRISE"; an unknown name throws IllegalArgumentException. */
    public static java.util.EnumSet<Edition> editions(String text) {
        java.util.EnumSet<Edition> editions = java.util.EnumSet.noneOf(Edition.class);
        for (String name : text.split(",")) {
            if (!name.isBlank())
                editions.add(Edition.valueOf(name.trim()));
        }
        return editions;
    }
}
