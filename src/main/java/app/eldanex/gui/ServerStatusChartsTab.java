/*
 * Describes a Server Status Charts tab for one named connection. Its database entry is fixed to
 * admin, its title names the connection, and its content is a ServerStatusChartsView built on the
 * tab's container.
 */
package app.eldanex.gui;

import t3.utils.AppFeature;
import t3.utils.tabs.TabContainer;
import t3.utils.tabs.TabContent;
import t3.utils.tabs.TabDescriptor;

/** File > Server Status Charts: the tab of one connection's charts, one such tab per connection. */
public class ServerStatusChartsTab extends TabDescriptor {
	public ServerStatusChartsTab(String connectionName) {
		put(DATABASE, "admin");
		put(CONNECTION, connectionName);
	}

	@Override
	public int getVersion() {
		return 1;
	}

	@Override
	public String getType() {
		return "ServerStatusCharts";
	}

	@Override
	public AppFeature getAppFeature() {
		return AppFeature.SERVER_STATUS_CHARTS;
	}

	@Override
	public String getTitle() {
		return "Server Status - " + get(CONNECTION);
	}

	@Override
	public TabContent createTabContent(TabContainer container) {
		return new ServerStatusChartsView(container);
	}
}
