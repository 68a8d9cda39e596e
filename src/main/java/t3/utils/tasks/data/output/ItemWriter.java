package t3.utils.tasks.data.output;

import java.util.List;

/** Writes items to a target: begin, then the items, then close (always, even after a failure). */
public interface ItemWriter {
	void begin();

	void writeAll(List items);

	void close();
}
