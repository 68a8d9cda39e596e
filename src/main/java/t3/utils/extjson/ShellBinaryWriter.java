/*
 * Writes binary data in shell syntax: subtype 4 as UUID("..."), subtype 5 as MD5("..."). Any other
 * subtype, or a special encoding that throws, falls back to Binary(Buffer.from("hex", "hex"),
 * subtype).
 */
package t3.utils.extjson;

import org.apache.commons.codec.binary.Hex;
import org.bson.types.Binary;

import t3.utils.BlobCutter;
import t3.utils.JsonMode;
import t3.utils.codec.HexEncoder;
import t3.utils.codec.UuidEncoder;

class ShellBinaryWriter extends BaseWriter {
	
	@Override
	public void write(Object obj, StringBuilder o, JsonMode mode) {
		byte[] data = null; byte type = 0x00;
		if (obj instanceof Binary) {
			Binary bin = (Binary) obj;
			data = bin.getData();
			type = bin.getType();
		} else if (obj instanceof byte[]) {
			data = (byte[]) obj;
			type = 0x00;
		}
		
		boolean noSpecialTypeDetected = true;
		if (type == 0x04) {// UUID
			// If 0x04 byte array is incorrectly formatted/ validation error is raised,
			// return it simply as generic BSON binary
			try {
				append(o, "UUID(\"" + UuidEncoder.encode(data).toLowerCase() + "\")");
				noSpecialTypeDetected = false;
			} catch (Exception e) {
				
			}
		} else if (type == 0x05) { // MD5
			try {
				append(o, "MD5(\"" + new HexEncoder().encode(data).toLowerCase() + "\")");
				noSpecialTypeDetected = false;					
			} catch (Exception e) {
				
			}
		}
		
		// Inputs other than Binary or byte[] arrive here with null data and subtype 0, giving
		// Binary(Buffer.from("", "hex"), 0).
		if (noSpecialTypeDetected) {
			append(o, "Binary(Buffer.from(\"");
			if (null != data) {
				if (mode == JsonMode.CUT_OFF_BINARY_BLOBS) {
					append(o, BlobCutter.cutHex(data, 24));
				} else {
					append(o, Hex.encodeHexString(data));
				}
			}
			append(o, "\", \"hex\"), ");
			// Masking prints the subtype as unsigned, so a byte of 0x80 prints 128 rather than
			// -128.
			append(o, String.valueOf(type & 0xff));
			append(o, ")");
		}
	}
	
}
