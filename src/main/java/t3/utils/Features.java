package t3.utils;

/** The product features that callers check by name, as {@link Feature} values. */
public final class Features {
	private Features() {
	}

	public static final Feature VISUAL_QUERY_BUILDER = Feature.VISUAL_QUERY_BUILDER;
}
