/*
 * Describes an aggregation editor tab by its type name, version, feature and title, can be rebuilt
 * from stored data through the map constructor, and creates an AggregationEditor that reads its
 * database and collection from this descriptor.
 */
package t3.eldanex.gui.aggregation.editor;

import java.util.Map;

import t3.utils.AppFeature;
import t3.utils.tabs.TabContainer;
import t3.utils.tabs.TabContent;
import t3.utils.tabs.TabDescriptor;

/** Collection > Open Aggregation Editor: a tab running a pipeline on the collection. */
public class AggregationTab extends TabDescriptor {

	public AggregationTab() {
	}

	public AggregationTab(Map data) {
		super(data);
	}

	@Override
	public int getVersion() {
		return 1;
	}

	@Override
	public String getType() {
		return "AggregationEditor";
	}

	@Override
	public AppFeature getAppFeature() {
		return AppFeature.AGGREGATION_EDITOR;
	}

	@Override
	public String getTitle() {
		// A collection named orders gives the title "orders (Aggregation)".
		return get(COLLECTION) + " (Aggregation)";
	}

	@Override
	public TabContent createTabContent(TabContainer container) {
		return new AggregationEditor(this, container);
	}
}
