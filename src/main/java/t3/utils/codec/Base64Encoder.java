package t3.utils.codec;

import java.util.Base64;

/** Standard base64 text of bytes, with padding. */
public class Base64Encoder {

	public String encode(byte[] data) {
		return data == null ? "" : Base64.getEncoder().encodeToString(data);
	}

}
