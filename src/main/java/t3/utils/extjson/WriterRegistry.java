/*
 * Dispatches each value to the writer registered for its runtime class, then tries its
 * superclasses, then any registered interface. A match found through an interface is cached under
 * the concrete class; null goes to the built-in null writer.
 */
package t3.utils.extjson;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import t3.utils.JsonMode;

public class WriterRegistry extends BaseWriter {

	private Map writersByType = new HashMap(10);

	public WriterRegistry() {
		writersByType.put(null, new NullWriter(this));
	}

	public void register(Class type, JsonWriter strategy) { 
		// Handing each writer the registry's tracker makes all positions, blocks and ranges
		// accumulate in one place.
		strategy.setTracker(this.getTracker());
		writersByType.put(type, strategy);
	}

	@Override
	public void write(Object obj, StringBuilder o, JsonMode mode) {

		JsonWriter strategy = findWriter(obj);
		if (strategy == null) {
			// A type with no matching writer yields a quoted placeholder naming its class instead
			// of an exception.
			append(o, "\"(cannot serialize type " + obj.getClass() + ")\"");
			return;
		}

		strategy.write(obj, o, mode);
	}

	private JsonWriter findWriter(Object obj) {

		Class<?> type = obj != null ? obj.getClass() : null;

		while (true) {

			JsonWriter writer = (JsonWriter) writersByType.get(type);
			if (writer != null) {
				if (obj != null) {
					if (type == obj.getClass()) {
						return writer;
					}
				}

				writersByType.put(type, writer);
				return writer;
			}

			// A null value always finds the null writer first, so type is non-null when this runs.
			type = type.getSuperclass();
			if (type == Object.class) {
				// no class in the hierarchy matched, fall back to registered interfaces
				Set<Map.Entry> entries = writersByType.entrySet();
				for (Map.Entry entry : entries) {
					Class<?> clazz = (Class<?>) entry.getKey();
					if (clazz == null)
						continue;
					if (clazz.isInterface()) {
						if (clazz.isInstance(obj)) {
							JsonWriter interfaceWriter = (JsonWriter) entry.getValue();
							// Caching under the concrete class lets the next lookup for that class
							// match directly.
							writersByType.put(obj.getClass(), interfaceWriter);
							return interfaceWriter;
						}
					}
				}
				return null;
			}

		}

	}

}
