package t3.utils.querying;

import t3.model.TargetType;

/** The find-query kind of query target (collection tab). */
public final class QueryKind {
	private QueryKind() {
	}

	public static TargetType instance() {
		return TargetType.QUERY;
	}
}
