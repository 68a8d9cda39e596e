package t3.utils.connman.version;

/** The version of a MongoDB server, as its buildInfo reports it. */
public class ServerVersion extends Version {

	private ServerVersion(int... parts) {
		super(parts);
	}

	public static ServerVersion of(int... parts) {
		return new ServerVersion(parts);
	}

	/** "6.0.3" becomes 6.0.3; text without a leading number gives 0. */
	public static ServerVersion parse(String text) {
		return new ServerVersion(text == null ? new int[0] : parseParts(text));
	}
}
