/*
 * Enumerates the relationship kinds a mapping can take, each with a display label, its class from
 * Relationships and a no-argument constructor. forClass turns a relationship object's class back
 * into its constant for display. isApplicableFor filters the offered kinds by whether the mapping
 * class takes object or array relationships.
 */
package t3.utils.sqlexport.mongomappings;

import java.util.function.Supplier;

/** The relationship types offered for a mapping. */
public enum RelationshipType {
	EMBED("Embed", Relationships.Embed.class, Relationships.Embed::new),
	LINK_ON_CHILD("Link on child (child table)", Relationships.LinkOnChild.class, Relationships.LinkOnChild::new),
	LINK_ON_PARENT("Link on parent (child table)", Relationships.LinkOnParent.class, Relationships.LinkOnParent::new),
	DETACH("Detach (skip)", Relationships.Detach.class, Relationships.Detach::new);

	private final String displayText;
	private final Class<? extends Relationship> relationshipClass;
	private final Supplier<Relationship> factory;

	RelationshipType(String displayText, Class<? extends Relationship> relationshipClass, Supplier<Relationship> factory) {
		this.displayText = displayText;
		this.relationshipClass = relationshipClass;
		this.factory = factory;
	}

	public String getDisplayText() {
		return displayText;
	}

	public Class<? extends Relationship> getRelationshipClass() {
		return relationshipClass;
	}

	public Relationship createRelationship() {
		return factory.get();
	}

	/** True when a mapping of this class takes relationships of this type. */
	public boolean isApplicableFor(Class<?> mappingClass) {
		// Matches on marker interfaces. Embed and Detach implement both ObjectRelationship and
		// ArrayRelationship, so they pass for either kind of mapping. LinkOnChild passes only for
		// ArrayRelationshipMapping classes, and LinkOnParent only for ObjectRelationshipMapping
		// classes.
		return ObjectRelationshipMapping.class.isAssignableFrom(mappingClass) && ObjectRelationship.class.isAssignableFrom(relationshipClass)
				|| ArrayRelationshipMapping.class.isAssignableFrom(mappingClass) && ArrayRelationship.class.isAssignableFrom(relationshipClass);
	}

	/**
	 * Exact class match, as in MongoMappingType.forClass; null when no constant has this class.
	 */
	public static RelationshipType forClass(Class<?> relationshipClass) {
		for (RelationshipType type : values())
			if (type.relationshipClass == relationshipClass)
				return type;
		return null;
	}
}
