package t3.utils.codec;

import java.nio.ByteBuffer;
import java.util.UUID;

/** The 8-4-4-4-12 text of a standard (binary subtype 4) UUID. */
public final class UuidEncoder {

	private UuidEncoder() {
	}

	/** Throws IllegalArgumentException unless there are exactly 16 bytes. */
	public static String encode(byte[] data) {
		if (data == null || data.length != 16) {
			throw new IllegalArgumentException("A UUID needs 16 bytes, not " + (data == null ? "none" : data.length));
		}
		ByteBuffer b = ByteBuffer.wrap(data);
		return new UUID(b.getLong(), b.getLong()).toString();
	}

}
