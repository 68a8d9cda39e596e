/*
 * Callback interface with a single no-argument update method.
 */
package t3.utils.columns;

public interface Updatable {

	void update();
}
