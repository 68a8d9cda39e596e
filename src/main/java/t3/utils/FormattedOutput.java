package t3.utils;

import java.util.ArrayList;

/**
 * The text a {@link JsonConverter} made, with the type ranges of its fields and the marks around
 * the selected field (-1 when no field was selected).
 */
public class FormattedOutput {

	public String text = "";
	public ArrayList<TypeRange> ranges = new ArrayList<>();
	public int startMark = -1;
	public int endMark = -1;

	public boolean hasMark() {
		return startMark >= 0 && endMark >= startMark;
	}
	/** The narrowest range holding the offset, or null. */
	public TypeRange rangeAt(int offset) {
		TypeRange best = null;
		for (TypeRange r : ranges) {
			if (r.contains(offset) && (best == null || r.getLength() < best.getLength())) {
				best = r;
			}
		}
		return best;
	}

	/** The range written for this field (compared by identity), or null. */
	public TypeRange rangeOf(Object field) {
		for (TypeRange r : ranges) {
			if (r.getField() == field) {
				return r;
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return text;
	}
}
