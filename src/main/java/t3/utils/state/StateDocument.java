package t3.utils.state;

import java.util.HashMap;

/** The saved state of one object: its values by name, nested states as maps and lists. */
public class StateDocument extends HashMap<String, Object> {
	/** The name under which a state records the class that restores it. */
	public static final String TYPE = "type";
}
