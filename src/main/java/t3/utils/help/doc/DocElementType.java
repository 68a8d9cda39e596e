package t3.utils.help.doc;

/** The kinds of elements in the help text of a completion entry. */
public enum DocElementType {
	DESCRIPTION, EXAMPLE
}
