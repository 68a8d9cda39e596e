package t3.utils.completion;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

import org.bson.Document;

import t3.eldanex.gui.query.operators.OperatorSpec;
import t3.utils.CompletionEntry;
import t3.utils.help.content.DocElementType;
import t3.utils.connman.version.ServerVersion;

/**
 * Static catalog of shell completion entries. Help text is kept as a Document with a "link" key
 * and an "elements" list.
 */
public class ShellHelpCatalog {
    /**
     * Builds a help document with a null link and exactly one DESCRIPTION element holding the
     * given text.
     */
    private static Document helpDocument(String description) {
        return buildDocument(null, DocElementType.DESCRIPTION, description);
    }

    // values[0] is the link; the rest are pairs of element type and element value
    private static Document buildDocument(Object... values) {
        // The first value must be a String or null. An empty argument list fails here with
        // ArrayIndexOutOfBoundsException.
        String link = (String) values[0];
        List<Document> elements = new ArrayList<>();
        // Values after the link must come in complete pairs, so the total count must be odd. For
        // example, 3 values give one element, but 4 values would read values[4] and throw.
        for (int i = 1; i < values.length; i += 2) {
            DocElementType type = (DocElementType) values[i];
            String value = (String) values[i + 1];
            // The type is stored as its toString() text, not as the enum. A null type throws
            // NullPointerException.
            elements.add(new Document().append("type", type.toString()).append("value", value));
        }
        // The "link" key is always written, even when its value is null.
        return new Document().append("link", link).append("elements", elements);
    }

    private static CompletionEntry operatorEntry(OperatorSpec spec) {
        return new CompletionEntry(spec.getOperatorName(), "operator", helpDocument(spec.getDefinition()));
    }

    /**
     * Shell helper commands offered for completion.
     */
    public static final ImmutableList<CompletionEntry> shellCommands = ImmutableList.of(
            new CompletionEntry("help", "shell-helper", ""),
            new CompletionEntry("show ", "shell-helper", ""),
            new CompletionEntry("it", "shell-helper", ""),
            new CompletionEntry("exit", "shell-helper", ""),
            new CompletionEntry("help admin", "shell-helper", ""),
            new CompletionEntry("help connect", "shell-helper", ""),
            new CompletionEntry("help keys", "shell-helper", ""),
            new CompletionEntry("help misc", "shell-helper", ""),
            new CompletionEntry("help mr", "shell-helper", ""),
            new CompletionEntry("show databases", "shell-helper", ""),
            new CompletionEntry("show dbs", "shell-helper", ""),
            new CompletionEntry("show collections", "shell-helper", ""),
            new CompletionEntry("show users", "shell-helper", "").withVersions(null, ServerVersion.of(0, 3, 1)),
            new CompletionEntry("show profile", "shell-helper", "").withVersions(null, ServerVersion.of(0, 3, 1)),
            new CompletionEntry("show logs", "shell-helper", "").withVersions(null, ServerVersion.of(0, 3, 1)),
            new CompletionEntry("show log", "shell-helper", "").withVersions(null, ServerVersion.of(0, 3, 1)),
            new CompletionEntry("show roles", "shell-helper", ""),
            new CompletionEntry("use <database-name>", "shell-helper", ""));

    /**
     * Built-in mongo shell functions.
     */
    public static final ImmutableList<CompletionEntry> builtinFunctions = ImmutableList.of(
            new CompletionEntry("ObjectId", "function", "ObjectId(text?)"),
            new CompletionEntry("BinData", "function", "BinData(type, base64)"),
            new CompletionEntry("Date", "function", "Date(text?)"),
            new CompletionEntry("DBRef", "function", "DBRef(ref, id, db?)"),
            new CompletionEntry("Code", "function", "Code(script?)"),
            new CompletionEntry("NumberInt", "function", "NumberInt(number?)"),
            new CompletionEntry("NumberLong", "function", "NumberLong(number?)"),
            new CompletionEntry("NumberDecimal", "function", "NumberDecimal(number?)").withVersions(ServerVersion.of(3, 4, 0), null),
            new CompletionEntry("Timestamp", "function", "Timestamp(time?, offset?)"),
            new CompletionEntry("MinKey", "function", "MinKey()"),
            new CompletionEntry("MaxKey", "function", "MaxKey()"),
            new CompletionEntry("convertShardKeyToHashed", "function", "convertShardKeyToHashed()")
                    .withVersions(ServerVersion.of(4, 0, 0), ServerVersion.of(1, 6, 1)),
            new CompletionEntry[0]);
}
