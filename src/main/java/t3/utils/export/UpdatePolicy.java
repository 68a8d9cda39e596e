package t3.utils.export;

/** What an export does with a target file that exists already. */
public enum UpdatePolicy {
	OVERWRITE, ASK_NEXT_TIME
}
