package t3.eldanex.gui.script;

import t3.utils.QueryKindLabel;

/** The script kind of query target (IntelliShell). */
public final class ScriptKind {
	private ScriptKind() {
	}

	public static t3.model.TargetType instance() {
		return t3.model.TargetType.SCRIPT;
	}

	public static QueryKindLabel label() {
		return new QueryKindLabel("script");
	}
}
