/*
 * Describes the Tasks tab to the tab framework: its type key, version 1, its feature and title,
 * and a new TasksView for each container it is opened in.
 */
package app.eldanex.gui;

import t3.utils.AppFeature;
import t3.utils.tabs.TabContainer;
import t3.utils.tabs.TabContent;
import t3.utils.tabs.TabDescriptor;

/** File > Open Tasks: the tab of the task list. */
public class TasksTab extends TabDescriptor {
	@Override
	public int getVersion() {
		return 1;
	}

	@Override
	public String getType() {
		return "TasksTab";
	}

	@Override
	public AppFeature getAppFeature() {
		return AppFeature.TASKS;
	}

	@Override
	public String getTitle() {
		return "Tasks";
	}

	@Override
	public TabContent createTabContent(TabContainer container) {
		return new TasksView(container);
	}
}
