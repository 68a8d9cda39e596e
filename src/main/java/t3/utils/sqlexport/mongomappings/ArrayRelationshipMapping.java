package t3.utils.sqlexport.mongomappings;

/** A mapping whose array values take an {@link ArrayRelationship}. */
public interface ArrayRelationshipMapping {
	void setRelationship(ArrayRelationship relationship);
}
