package t3.utils.gui.images;

/** The images drawn by {@link ImageRegistry}. */
public enum ImageKey {
	/** A chain link broken in two: a connection that is not open. */
	LinkBreak
}
