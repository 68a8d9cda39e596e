/*
 * Maps an exception to a category, code and detail: null gives "empty", UncheckedIOException
 * "network", anything else "service".
 */
package t3.eldanex.gui.chatGPT.context;

import java.io.UncheckedIOException;

/** Sorts an AI request's exception for the usage log. */
final class ErrorClassifier {

	private ErrorClassifier() {
	}

	static ErrorClassification classify(Exception exception) {
		if (exception == null)
			return new ErrorClassification("empty", "", "");
		Throwable cause = exception.getCause() != null ? exception.getCause() : exception;
		String category = exception instanceof UncheckedIOException ? "network" : "service";
		// The code and detail come from the cause when there is one; a null message becomes
		// "null".
		return new ErrorClassification(category, cause.getClass().getSimpleName(), String.valueOf(cause.getMessage()));
	}
}
