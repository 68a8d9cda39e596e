package t3.utils;

/** The name of a kind of query, as dialog titles and messages show it. */
public class QueryKindLabel {
	private final String label;

	public QueryKindLabel(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		return label;
	}
}
