package t3.utils.sqlexport.mongomappings;

/** The errors of a link-on-child relationship's settings. */
public final class LinkOnChildRelationshipErrors {
	public static final ValidationError DUPLICATE_TYPE = new ValidationError("DUPLICATE_TYPE");

	private LinkOnChildRelationshipErrors() {
	}
}
