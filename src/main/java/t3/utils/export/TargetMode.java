package t3.utils.export;

/** Where a copied collection goes: appended to the selected collection, into a new collection, or replacing the selected one. */
public enum TargetMode {
	APPEND, CREATE_NEW_TARGET, REPLACE_TARGET
}
