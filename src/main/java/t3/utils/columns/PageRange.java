package t3.utils.columns;

/**
 * Half-open window [start, end) over total positions, moved in half-page steps; e.g. pageSize 10,
 * total 25 starts as [0, 10).
 */
public final class PageRange {

	private final int pageSize;
	private final int total;

	private int start;
	private int end;


	/**
	 * A single-position range [0, 1).
	 */
	public PageRange() {
		pageSize = 1;
		total = 1;
		update();
	}

	public PageRange(int pageSize, int total) {
		this.total = Math.max(1, total);
		// Capped by the total, e.g. (10, 25) keeps pageSize 10 while (50, 25) gives 25.
		this.pageSize = Math.min(this.total, Math.max(1, pageSize));
		update();
	}

	public PageRange(PageRange initial) {
		this.total = initial.total;
		this.pageSize = initial.pageSize;
		// Sizes come from the source first so copyFrom clamps against the same bounds.
		copyFrom(initial);
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}

	/**
	 * Keeps the range within the bounds and at least one page long.
	 */
	private void update() {

		clamp();

		// the range runs past the end ==> slide back
		if (start > total - pageSize) {
			start = total - pageSize;
		}

		if (end < pageSize) {
			end = pageSize;
		}

		// Widens by one position only: start moves back if it can, otherwise end moves forward.
		if (end - start < pageSize) {

			if (start > 0) {
				start --;
			} else {
				// expand by the end
				end ++;
			}
		}

		clamp();
	}

	private void clamp() {
		// start ends in [0, total-1] and end in [1, total]; if start ends past end the two are
		// swapped.
		this.start = Math.max(0, Math.min(total - 1, start));
		this.end = Math.max(1, Math.min(total, end));

		if (this.start > this.end) {
			int tmp = this.start;
			this.start = this.end;
			this.end = tmp;
		}
	}

	/**
	 * Number of positions covered; getBeforeCount and getAfterCount count those outside on each
	 * side.
	 */
	public int getLength() {
		return end - start;
	}

	/**
	 * @return true if paging up is possible, otherwise false
	 */
	public boolean hasBefore() {
		return getBeforeCount() > 0;
	}

	/**
	 * @return true if paging down is possible, otherwise false
	 */
	public boolean hasAfter() {
		return getAfterCount() > 0;
	}

	public int getBeforeCount() {
		return getStart();
	}

	public int getAfterCount() {
		return total - getEnd();
	}

	public void pageDown() {
		// Advances by half a page rounded up and keeps one page: pageSize 10, total 25 goes
		// [0,10), [5,15), [10,20), [15,25), then stays.
		end = Math.min(total, end + (int) Math.ceil(pageSize / 2.0));
		start = end - pageSize;
		update();
	}

	public void pageUp() {
		// Mirror of pageDown, e.g. [15,25) with pageSize 10 moves to [10,20).
		start = Math.max(0, start - (int) Math.ceil(pageSize / 2.0));
		end = start + pageSize;
		update();
	}

	/**
	 * E.g. pageSize 10 and index 12 give start 7, range [7, 17).
	 */
	public void scrollToIndex(int index) {
		// bring the range to have the provided index in the middle
		setStart(index - pageSize / 2);
	}

	public void setStart(int start) {
		this.start = start;
		this.end = this.start + pageSize;

		update();
	}

	public int getPageSize() {
		return pageSize;
	}

	public void copyFrom(PageRange source) {
		// The source start is capped so a full page still fits within this range's total.
		start = Math.min(total - pageSize, source.start);
		end = Math.min(total, source.end);
		update();
	}

	public boolean contains(int index) {

		// Half-open: end itself is outside the range.
		return start <= index && index < end;
	}
}
