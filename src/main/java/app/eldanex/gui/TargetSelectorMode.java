package app.eldanex.gui;

/** What a target selector offers: choosing a first target, or changing the one it holds. */
public enum TargetSelectorMode {
	SELECT_TARGET, CHANGE_TARGET
}
