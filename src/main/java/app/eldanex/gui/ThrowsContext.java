package app.eldanex.gui;

/** What a target selector offers: choosing a first target, or changing the one it holds. */
public enum ThrowsContext {
	SELECT_TARGET, CHANGE_TARGET
}
