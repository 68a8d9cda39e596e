package app.utils.document;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/** Where a field stands when two documents are compared. */
public enum DiffSide {
	/** The same on both sides. */
	IDENTICAL,
	/** On both sides with different values. */
	CHANGED,
	/** Only in the left (source) document. */
	LEFT_ONLY,
	/** Only in the right (target) document. */
	RIGHT_ONLY;

	/** The sides of a field that exists in only one of the documents. */
	public static final Set<DiffSide> ONE_SIDE_ONLY = Collections.unmodifiableSet(EnumSet.of(LEFT_ONLY, RIGHT_ONLY));

}
