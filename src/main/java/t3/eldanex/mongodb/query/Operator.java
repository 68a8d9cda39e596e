package t3.eldanex.mongodb.query;

import java.util.ArrayList;
import java.util.List;

/**
 * The operators of a condition row, and how each turns the value typed into query text. A value that
 * is one in the shell's JSON (a number, true, "text", ObjectId("..."), ISODate("..."), [1, 2]...)
 * stays as typed; any other text is taken as a string.
 */
public enum Operator {
	EQUALS("equals", "$eq", Kind.VALUE), NOT_EQUALS("not equals", "$ne", Kind.VALUE), GREATER(">", "$gt", Kind.VALUE),
	GREATER_OR_EQUAL(">=", "$gte", Kind.VALUE), LESS("<", "$lt", Kind.VALUE), LESS_OR_EQUAL("<=", "$lte", Kind.VALUE),
	IN("in", "$in", Kind.LIST), NOT_IN("not in", "$nin", Kind.LIST), ALL("all", "$all", Kind.LIST),
	CONTAINS("contains", "$regex", Kind.TEXT), STARTS_WITH("starts with", "$regex", Kind.TEXT),
	ENDS_WITH("ends with", "$regex", Kind.TEXT), REGEX("matches regex", "$regex", Kind.REGEX),
	EXISTS("exists", "$exists", Kind.BOOLEAN), TYPE("has type", "$type", Kind.VALUE), SIZE("has size", "$size", Kind.INTEGER);

	enum Kind {
		VALUE, LIST, TEXT, REGEX, BOOLEAN, INTEGER
	}

	private final String label;
	private final String name;
	final Kind kind;

	Operator(String label, String name, Kind kind) {
		this.label = label;
		this.name = name;
		this.kind = kind;
	}

	public String getLabel() {
		return label;
	}

	/** Whether the text search options (case sensitivity) apply. */
	public boolean isText() {
		return kind == Kind.TEXT || kind == Kind.REGEX;
	}

	/** The operator of the label; EQUALS when none has it. */
	public static Operator fromLabel(String label) {
		for (Operator op : values())
			if (op.label.equals(label))
				return op;
		return EQUALS;
	}

	/** Whether the text is a value this operator takes. */
	public boolean isValid(String text) {
		String t = text.trim();
		switch (kind) {
		case BOOLEAN:
			return t.isEmpty() || t.equals("true") || t.equals("false");
		case INTEGER:
			return t.matches("\\d+");
		default:
			return true;
		}
	}

	/**
	 * The operator expression for the value, without braces, e.g. {@code $gt: 5}; negated, EQUALS
	 * becomes {@code $ne} and the others are wrapped in {@code $not}.
	 */
	public String toExpression(String text, boolean negated, boolean caseSensitive) {
		String base;
		if (kind == Kind.TEXT || kind == Kind.REGEX)
			base = "$regex: " + JsonUtil.quote(pattern(text.trim())) + (caseSensitive ? "" : ", $options: \"i\"");
		else
			base = name + ": " + toValue(text);
		if (!negated)
			return base;
		return this == EQUALS ? "$ne: " + toValue(text) : "$not: { " + base + " }";
	}

	/** The value as query text. */
	public String toValue(String text) {
		String t = text.trim();
		switch (kind) {
		case BOOLEAN:
			return t.isEmpty() ? "true" : t;
		case INTEGER:
			return t;
		case LIST:
			if (t.startsWith("[") && JsonUtil.isValue(t))
				return t;
			List<String> values = new ArrayList<>();
			for (String part : t.split(","))
				if (!part.trim().isEmpty())
					values.add(JsonUtil.toValue(part));
			return "[ " + String.join(", ", values) + " ]";
		default:
			return JsonUtil.toValue(t);
		}
	}

	private String pattern(String text) {
		String escaped = text.replaceAll("[\\\\^$.|?*+()\\[\\]{}]", "\\\\$0");
		switch (this) {
		case STARTS_WITH:
			return "^" + escaped;
		case ENDS_WITH:
			return escaped + "$";
		case CONTAINS:
			return escaped;
		default:
			return text;
		}
	}
}
