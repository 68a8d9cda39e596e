package app.eldanex.gui;

import java.util.Map;

import t3.utils.AppFeature;
import t3.utils.tabs.TabContainer;
import t3.utils.tabs.TabContent;
import t3.utils.tabs.TabDescriptor;

/** File > Open SQL: a tab where a SQL SELECT runs on a database as a find or an aggregation. */
public class SqlTab extends TabDescriptor {
	public SqlTab() {
	}

	public SqlTab(Map data) {
		super(data);
	}

	@Override
	public int getVersion() {
		return 1;
	}

	@Override
	public String getType() {
		return "SqlTab";
	}

	@Override
	public AppFeature getAppFeature() {
		return AppFeature.SQL_QUERY;
	}

	@Override
	public String getTitle() {
		return "SQL " + get(DATABASE);
	}

	@Override
	public TabContent createTabContent(TabContainer container) {
		return new SqlView(this, container);
	}
}
