package t3.utils.sqlexport.mongomappings;

/** A relationship an object field can take. */
public interface ObjectRelationship extends Relationship {
}
