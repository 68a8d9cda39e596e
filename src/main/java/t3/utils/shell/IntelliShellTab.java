/*
 * Describes an IntelliShell tab: its type name, version 1, a title naming the stored database, and
 * the AppFeature it belongs to. createTabContent builds the IntelliShellView inside a container,
 * and the map constructor rebuilds a descriptor from saved data.
 */
package t3.utils.shell;

import java.util.Map;

import t3.utils.AppFeature;
import t3.utils.tabs.TabContainer;
import t3.utils.tabs.TabContent;
import t3.utils.tabs.TabDescriptor;

/** File > Open IntelliShell: a shell tab on a connection and a database. */
public class IntelliShellTab extends TabDescriptor {
	public IntelliShellTab() {
	}

	public IntelliShellTab(Map data) {
		super(data);
	}

	@Override
	public int getVersion() {
		return 1;
	}

	@Override
	public String getType() {
		return "IntelliShell";
	}

	@Override
	public String getTitle() {
		return "IntelliShell: " + get(DATABASE);
	}

	@Override
	public AppFeature getAppFeature() {
		return AppFeature.INTELLISHELL;
	}

	@Override
	public TabContent createTabContent(TabContainer container) {
		return new IntelliShellView(this, container);
	}
}
