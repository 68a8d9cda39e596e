/*
 * The three outcomes of a paste conflict: keep, switch or cancel.
 */
package t3.utils.export.ui;

public enum PasteChoice {
	KEEP,
	SWITCH,
	CANCEL
}
