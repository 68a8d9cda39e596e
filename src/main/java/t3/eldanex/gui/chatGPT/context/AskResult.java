/*
 * Carries the result of one AI question: a response, or an error message with its exception, plus
 * the request token it belongs to.
 */
package t3.eldanex.gui.chatGPT.context;

import t3.eldanex.gui.chatGPT.model.RequestToken;

/** The outcome of one question: the answer, or the error's message and exception. */
class AskResult {
	private final String response;
	private final String errorMessage;
	private final Exception exception;
	private final RequestToken requestToken;

	AskResult(String response, String errorMessage, Exception exception, RequestToken requestToken) {
		this.response = response;
		this.errorMessage = errorMessage;
		this.exception = exception;
		this.requestToken = requestToken;
	}

	boolean isError() {
		// An empty message means success; the message must not be null, or isError throws
		// NullPointerException.
		return !errorMessage.isEmpty();
	}

	String getResponse() {
		return response;
	}

	String getErrorMessage() {
		return errorMessage;
	}

	Exception getException() {
		return exception;
	}

	RequestToken getRequestToken() {
		return requestToken;
	}
}
