/*
 * Writes BSON Binary values or raw byte arrays as one quoted string, picking the encoding by
 * subtype.
 */
package t3.utils.extjson;

import com.google.common.io.BaseEncoding;

import org.bson.types.Binary;

import t3.utils.BlobCutter;
import t3.utils.JsonMode;
import t3.utils.codec.Base64Encoder;
import t3.utils.codec.HexEncoder;

class BinaryWriter extends BaseWriter {
	
	private final String quote = "\"";
	
	@Override
	public void write(Object obj, StringBuilder o, JsonMode mode) {
		// Objects that are neither Binary nor byte[] keep null data and subtype 0, which produces
		// an empty quoted string "".
		byte[] data = null; byte type = 0x00;
		if (obj instanceof Binary) {
			Binary bin = (Binary) obj;
			data = bin.getData();
			type = bin.getType();
		} else if (obj instanceof byte[]) {
			data = (byte[]) obj;
			type = 0x00;
		}
		
		// Subtypes 3 and 4 become base64, and subtype 5 becomes lowercase hex.
		if (type == 0x04 || type == 0x03) { // UUID
			append(o, quote + new Base64Encoder().encode(data) + quote);
		} else if (type == 0x05) { // MD5
			append(o, quote + new HexEncoder().encode(data).toLowerCase() + quote);
		} else {
			append(o, quote);
			if (null != data) {
				// Only this generic branch honours the blob cut-off mode; subtypes 3, 4 and 5 are
				// always written in full.
				if (mode == JsonMode.CUT_OFF_BINARY_BLOBS) {
					append(o, BlobCutter.cutBase64(data, 24));
				} else {				
					append(o, BaseEncoding.base64().encode(data));
				}
			}
			append(o, quote);
		}
	}
}
