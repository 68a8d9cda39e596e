package t3.utils.sqlexport.mongomappings;

/** A mapping whose object values take an {@link ObjectRelationship}. */
public interface ObjectRelationshipMapping {
	void setRelationship(ObjectRelationship relationship);
}
