package t3.utils.docsview;

/** The row after the first children of a long document or array, standing for the rest. */
public class MorePlaceholder {
	final Object parent;
	private final int remainingCount;

	MorePlaceholder(Object parent, int remainingCount) {
		this.parent = parent;
		this.remainingCount = remainingCount;
	}

	public int getRemainingCount() {
		return remainingCount;
	}
}
