package t3.utils.export;

/** What the copy dialog chooses first: DEFAULT appends to an existing target, COPY_INTO_SELF copies into a new collection. */
public enum CopyDialogMode {
	DEFAULT, COPY_INTO_SELF
}
