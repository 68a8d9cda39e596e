package t3.utils;

/** A state that is on, off, or mixed (some parts on, some off). */
public enum TriState {
	TRUE, FALSE, MIXED;

	/** Combines two states: equal states stay, different ones are mixed; a null state takes the other. */
	public static TriState and(TriState a, TriState b) {
		if (a == null)
			return b;
		if (b == null || a == b)
			return a;
		return MIXED;
	}
}
