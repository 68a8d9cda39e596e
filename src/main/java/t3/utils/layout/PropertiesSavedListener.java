package t3.utils.layout;

import java.util.List;

/** Notified when properties have been saved. */
@FunctionalInterface
public interface PropertiesSavedListener {
	
	/**
	 * modifiedKeys is a raw List, so callers must know its element type.
	 */
	public void onPropertiesSaved(List modifiedKeys);
	
}
