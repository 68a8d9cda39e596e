package t3.eldanex.mongodb.query;

/** How a query group joins its members: all, any or none of them, or one array element matching them. */
public enum LogicalOp {
	AND("AND", "$and", "and"), OR("OR", "$or", "or"), NOR("NOR", "$nor", "nor"), ELEM_MATCH("$elemMatch", "$elemMatch", "and"),
	NOT_ELEM_MATCH("NOT $elemMatch", "$notElemMatch", "and");

	private final String text;
	private final String internalName;
	private final String combinationLabel;

	LogicalOp(String text, String internalName, String combinationLabel) {
		this.text = text;
		this.internalName = internalName;
		this.combinationLabel = combinationLabel;
	}

	@Override
	public String toString() {
		return text;
	}

	/** The name in saved state, also the key a group counts as among its siblings. */
	public String getInternalName() {
		return internalName;
	}

	public boolean isElemMatch() {
		return this == ELEM_MATCH || this == NOT_ELEM_MATCH;
	}

	/** The label before a group's first member. */
	public String getFirstLabel() {
		return "";
	}

	/** The label before each further member. */
	public String getCombinationLabel() {
		return combinationLabel;
	}

	/** The operator of the internal name; AND when none has it. */
	public static LogicalOp fromInternalName(String name) {
		for (LogicalOp op : values())
			if (op.internalName.equals(name))
				return op;
		return AND;
	}
}
