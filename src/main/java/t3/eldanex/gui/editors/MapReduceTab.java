/*
 * Describes the map-reduce tab to the tab framework: type "MapReduce", version 1, its feature, and
 * a title taken from the collection name; createTabContent builds a MapReduceEditor over this
 * descriptor's own data.
 */
package t3.eldanex.gui.editors;

import java.util.Map;

import t3.utils.AppFeature;
import t3.utils.tabs.TabContainer;
import t3.utils.tabs.TabContent;
import t3.utils.tabs.TabDescriptor;

/** Collection > Open Map-Reduce: a tab sending the mapReduce command on the collection. */
public class MapReduceTab extends TabDescriptor {

	public MapReduceTab() {
	}

	/**
	 * Rebuilds a descriptor from stored data, such as the database and collection keys.
	 */
	public MapReduceTab(Map data) {
		super(data);
	}

	@Override
	public int getVersion() {
		return 1;
	}

	@Override
	public String getType() {
		return "MapReduce";
	}

	@Override
	public AppFeature getAppFeature() {
		return AppFeature.MAP_REDUCE;
	}

	@Override
	public String getTitle() {
		return get(COLLECTION) + " (Map-Reduce)";
	}

	@Override
	public TabContent createTabContent(TabContainer container) {
		return new MapReduceEditor(this, container);
	}
}
