package t3.utils.sqlexport.mongomappings;

/** The relationships: the names say what {@code SqlMigration.migrateToSql} does with the values. */
public final class Relationships {
	private Relationships() {
	}

	/** Objects: their fields become columns of the row; arrays to columns: one column an element. */
	public static final class Embed implements ObjectRelationship, ArrayRelationship {
	}

	/** Each element becomes a row of a child table that holds the parent row's key. */
	public static final class LinkOnChild implements ArrayRelationship {
	}

	/** The object becomes a row of a child table that holds the parent row's key. */
	public static final class LinkOnParent implements ObjectRelationship {
	}

	/** The values are left out of the tables. */
	public static final class Detach implements ObjectRelationship, ArrayRelationship {
	}
}
