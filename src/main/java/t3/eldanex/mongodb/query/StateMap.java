package t3.eldanex.mongodb.query;

import t3.utils.state.StateDocument;

/** The saved state of a query group or condition row. */
public class StateMap extends StateDocument {
	/** The group's logical operator. */
	public LogicalOp getGlue() {
		return LogicalOp.fromInternalName((String) get("glue"));
	}
}
