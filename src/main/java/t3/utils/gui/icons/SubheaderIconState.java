package t3.utils.gui.icons;

/** The states a sub-header icon shows. */
public enum SubheaderIconState {
	Warning
}
