package t3.utils.layout;

import com.google.common.collect.Sets;

import java.util.Map;
import java.util.Set;

public class KeyDifference {
	
	/** Returns a view of the set without the elements that are keys of the map. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static Set subtractKeys(Set set, Map map) {
		// The result is a live view, so later changes to set or to the map's keys show through.
		return Sets.difference(set, Sets.intersection(set, map.keySet()));
	}
	
}
