/*
 * Writes a list of items through an item writer as a background task, calling begin, then
 * writeAll, then close.
 */
package app.eldanex.gui;

import java.util.List;

import t3.utils.tasks.base.BackgroundTask;
import t3.utils.tasks.data.output.ItemWriter;

class QueryTask extends BackgroundTask {

	final ItemWriter writer;
	final List items;
	final AppWindow appWindow;

	QueryTask(
			final AppWindow appWindow,
			final ItemWriter writer,
			final List items) {
		this.appWindow = appWindow;
		this.writer = writer;
		this.items = items;
	}

	@Override
	public void execute() {
		try {
			writer.begin();
			writer.writeAll(items);
		} finally {
			// Close runs in finally, so it still happens when begin or writeAll throws.
			writer.close();
		}
	}
}
