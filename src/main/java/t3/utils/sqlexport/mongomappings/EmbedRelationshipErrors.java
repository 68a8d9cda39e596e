package t3.utils.sqlexport.mongomappings;

/** The errors of an embed relationship's settings. */
public final class EmbedRelationshipErrors {
	public static final ValidationError NEGATIVE_INDEX = new ValidationError("NEGATIVE_INDEX");

	private EmbedRelationshipErrors() {
	}
}
