package t3.utils;

/** Error texts for the user. */
public final class ErrorMessages {
	private ErrorMessages() {
	}

	/** "prefix: message" of the error (its class name when it has no message); the message alone without a prefix. */
	public static String format(String prefix, Throwable error) {
		String message = error.getMessage() != null ? error.getMessage() : error.getClass().getSimpleName();
		return prefix == null || prefix.isEmpty() ? message : prefix + ": " + message;
	}
}
