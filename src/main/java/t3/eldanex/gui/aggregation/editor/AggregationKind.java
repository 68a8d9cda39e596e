package t3.eldanex.gui.aggregation.editor;

import t3.model.TargetType;

/** The aggregation kind of query target (aggregation editor). */
public final class AggregationKind {
	private AggregationKind() {
	}

	public static TargetType instance() {
		return TargetType.AGGREGATION;
	}
}
