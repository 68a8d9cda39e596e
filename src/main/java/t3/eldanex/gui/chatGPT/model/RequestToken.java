package t3.eldanex.gui.chatGPT.model;

import java.util.concurrent.atomic.AtomicLong;

/** The request counter's value when a question was sent; the answer is shown only while it is still current. */
public final class RequestToken {
	private final long value;

	private RequestToken(long value) {
		this.value = value;
	}

	public static RequestToken capture(AtomicLong counter) {
		return new RequestToken(counter.get());
	}

	public boolean isCurrent(AtomicLong counter) {
		return counter.get() == value;
	}
}
