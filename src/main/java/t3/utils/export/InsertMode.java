package t3.utils.export;

/** What a copied document does when the target holds one with its _id. */
public enum InsertMode {
	/** It is inserted with a new ObjectId; the target's document stays. */
	INSERT_WITH_NEW_ID_ON_CLASH,
	/** It replaces the target's document. */
	OVERWRITE_EXISTING
}
