/*
 * Renders a Binary or a bare byte array as an extended JSON binary object, with the base64 given
 * in full or shortened as the mode asks.
 */
package t3.utils.extjson;

import org.bson.types.Binary;

import com.google.common.io.BaseEncoding;

import t3.utils.BlobCutter;
import t3.utils.JsonMode;

/** Extended JSON: { "$binary" : "base64", "$type" : "00" }; cut to 24 bytes in CUT_OFF_BINARY_BLOBS. */
class BinaryJsonWriter extends BaseWriter {

	@Override
	public void write(Object obj, StringBuilder o, JsonMode mode) {
		byte[] data = obj instanceof Binary ? ((Binary) obj).getData() : (byte[]) obj;
		int type = obj instanceof Binary ? ((Binary) obj).getType() & 0xff : 0;
		append(o, "{ \"$binary\" : \"");
		if (mode == JsonMode.CUT_OFF_BINARY_BLOBS) {
			append(o, BlobCutter.cutBase64(data, 24));
		} else {
			append(o, BaseEncoding.base64().encode(data));
		}
		// %02x writes the subtype as two lowercase hex digits: subtype 4 gives "04" and subtype
		// 128 gives "80".
		append(o, "\", \"$type\" : \"" + String.format("%02x", type) + "\" }");
	}
}
