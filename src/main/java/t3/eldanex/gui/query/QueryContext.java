package t3.eldanex.gui.query;

import t3.utils.ExprListContext;

/** A tab holding a query whose target collection a {@code QueryTargetSelector} chooses. */
public interface QueryContext {

	static ExprListContext label() {
		return new ExprListContext("query");
	}
}
