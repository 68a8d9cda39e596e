/*
 * Describes the value-search tab (its type, version, feature and title) and creates the
 * ValueSearchView that shows it.
 */
package t3.eldanex.gui.query.search;

import java.util.Map;

import t3.utils.AppFeature;
import t3.utils.tabs.TabContainer;
import t3.utils.tabs.TabContent;
import t3.utils.tabs.TabDescriptor;

/** File > Search in...: a tab searching the values of a database's collections. */
public class ValueSearchTab extends TabDescriptor {

	public ValueSearchTab() {
	}

	public ValueSearchTab(Map data) {
		super(data);
	}

	@Override
	public int getVersion() {
		return 1;
	}

	@Override
	public String getType() {
		// The string that names this kind of tab; getVersion gives 1 for it.
		return "ValueSearch";
	}

	@Override
	public AppFeature getAppFeature() {
		return AppFeature.VALUE_SEARCH;
	}

	@Override
	public String getTitle() {
		// For example, a DATABASE entry of "sales" gives "Search in sales".
		return "Search in " + get(DATABASE);
	}

	@Override
	public TabContent createTabContent(TabContainer container) {
		return new ValueSearchView(this, container);
	}
}
