package t3.model;

import org.bson.Document;

import app.eldanex.gui.AppWindow;
import t3.eldanex.gui.editors.QueryFileTab;

/** A bookmarked query: its entry in the saved queries, and the resource it stands for. */
public class SharedItem {
	private final Document entry;
	private final Resource resource;

	public SharedItem(AppWindow window, Document entry) {
		this.entry = entry;
		this.resource = new Resource(window, entry);
	}

	/** The saved query's entry (kind, connection, database, collection, text, file). */
	public Document getEntry() {
		return entry;
	}

	public Resource getResource() {
		return resource;
	}

	/** What the query runs on and what it is. */
	public static class Resource {
		private final AppWindow window;
		private final Document entry;

		Resource(AppWindow window, Document entry) {
			this.window = window;
			this.entry = entry;
		}

		/** Whether the query's connection is open now. */
		public boolean isConnected() {
			return window != null && window.findOpenConnection(entry.getString("connection")) != null;
		}

		/** An aggregation for an aggregate query, else a query (find and map-reduce). */
		public TargetType getType() {
			return QueryFileTab.AGGREGATE.equals(entry.getString("kind")) ? TargetType.AGGREGATION : TargetType.QUERY;
		}
	}
}
