/*
 * Pin position choices for a column: LEFT, RIGHT, or NONE.
 */
package t3.utils.columns;

enum PinPosition {
	LEFT, RIGHT, NONE;
}
