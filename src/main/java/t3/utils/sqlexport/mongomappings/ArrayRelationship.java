package t3.utils.sqlexport.mongomappings;

/** A relationship an array field can take. */
public interface ArrayRelationship extends Relationship {
}
