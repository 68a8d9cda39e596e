/*
 * Writes a legacy or current BSON timestamp as extended JSON { "$timestamp" : { "t" : time, "i" :
 * increment } }.
 */
package t3.utils.extjson;

import org.bson.BsonTimestamp;
import org.bson.types.BSONTimestamp;
import org.pmw.tinylog.Logger;

import t3.utils.JsonMode;

class ExtendedTimestampWriter extends BaseWriter {
	
	@Override
	public void write(Object obj, StringBuilder o, JsonMode mode) {
		int t , i;
		if (obj instanceof BSONTimestamp) {
			BSONTimestamp ts = (BSONTimestamp) obj;
			t = ts.getTime();
			i = ts.getInc();
		} else if (obj instanceof BsonTimestamp) {
			BsonTimestamp ts = (BsonTimestamp) obj;
			t = ts.getTime();
			i = ts.getInc();
		} else {
			// Any other type is logged and writes nothing, leaving the buffer unchanged.
			Logger.warn("Invalid timestamp serialization: " + obj);
			return;
		}

		append(o, "{ \"$timestamp\" : { \"t\" : ");
		append(o, Integer.toString(t));
		append(o, ", \"i\" : ");
		append(o, Integer.toString(i));
		append(o, " } }");
	}
}
