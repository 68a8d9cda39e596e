package t3.utils.docsview;

/** The three ways a documents view shows its documents. */
public enum ViewType {
	TREE, TABLE, JSON
}
