package t3.eldanex.gui.query.search;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.bson.Document;

import com.mongodb.client.MongoDatabase;

import app.utils.document.CompletionResult;
import app.utils.document.DocumentField;
import t3.utils.FormattedOutput;
import t3.utils.TypeRange;
import t3.utils.conversion.ValueConverter;
import t3.utils.extjson.ShellFormatter;

/**
 * Searches the values of the documents of collections for a text or a regular expression: each
 * value of the document model's leaves (a string as it is, any other value as the shell writes it)
 * is matched, with the case folded or not.
 */
public class ValueSearch {

	/** A value found: its collection, its document's _id, its field path and its text. */
	public record Match(String collection, Object id, String path, String value) {
	}

	private final String text;
	private final boolean regex;
	private final boolean caseSensitive;
	private final Pattern pattern;

	/** An invalid regular expression throws PatternSyntaxException. */
	public ValueSearch(String text, boolean regex, boolean caseSensitive) {
		this.text = text;
		this.regex = regex;
		this.caseSensitive = caseSensitive;
		pattern = regex ? Pattern.compile(text, caseSensitive ? Pattern.UNICODE_CHARACTER_CLASS : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CHARACTER_CLASS) : null;
	}

	/** The values of the collections' documents that match, at most max of them. */
	public List<Match> search(MongoDatabase database, List<String> collections, int max) {
		List<Match> matches = new ArrayList<>();
		for (String collection : collections) {
			for (Document document : database.getCollection(collection).find()) {
				CompletionResult root = ValueConverter.convert(document);
				FormattedOutput out = new ShellFormatter().format(root);
				for (Object leaf : root.getLeaves()) {
					DocumentField field = (DocumentField) leaf;
					TypeRange range = out.rangeOf(field);
					String value = field.getValue() instanceof String ? (String) field.getValue() : range == null ? String.valueOf(field.getValue()) : range.valueText(out.text);
					if (matches(value)) {
						matches.add(new Match(collection, document.get("_id"), field.getPath(), value));
						if (matches.size() >= max)
							return matches;
					}
				}
			}
		}
		return matches;
	}

	boolean matches(String value) {
		if (regex)
			return pattern.matcher(value).find();
		return caseSensitive ? value.contains(text) : value.toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT));
	}
}
