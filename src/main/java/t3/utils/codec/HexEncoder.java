package t3.utils.codec;

import org.apache.commons.codec.binary.Hex;

/** Lower-case hexadecimal text of bytes. */
public class HexEncoder {

	public String encode(byte[] data) {
		return data == null ? "" : Hex.encodeHexString(data);
	}

}
