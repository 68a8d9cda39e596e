package t3.eldanex.gui.sql;

import t3.model.TargetType;

/** The SQL kind of query target (SQL tab). */
public final class SqlKind {
	private SqlKind() {
	}

	public static TargetType instance() {
		return TargetType.SQL_QUERY;
	}
}
