package t3.eldanex.gui.script;

import t3.utils.ExprListContext;

/** The script kind of query target (IntelliShell). */
public final class ScriptKind {
	private ScriptKind() {
	}

	public static t3.model.TargetType instance() {
		return t3.model.TargetType.SCRIPT;
	}

	public static ExprListContext label() {
		return new ExprListContext("script");
	}
}
