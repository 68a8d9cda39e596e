package t3.utils;

/** The shells a completion entry is offered for: the legacy mongo shell and mongosh. */
public enum DatabaseProduct {
	MONGO, MONGOSH
}
