package t3.eldanex.gui.query;

import t3.utils.QueryKindLabel;

/** A tab holding a query whose target collection a {@code QueryTargetSelector} chooses. */
public interface QueryContext {

	static QueryKindLabel label() {
		return new QueryKindLabel("query");
	}
}
