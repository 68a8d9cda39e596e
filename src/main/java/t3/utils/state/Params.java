package t3.utils.state;

import java.util.HashMap;
import java.util.Map;

/** Named values handed to a restoring constructor, given as name, value, name, value... */
public class Params {
	private final Map<String, Object> values = new HashMap<>();

	public Params(Object... namesAndValues) {
		for (int i = 0; i + 1 < namesAndValues.length; i += 2)
			values.put((String) namesAndValues[i], namesAndValues[i + 1]);
	}

	public Object get(String name) {
		return values.get(name);
	}
}
