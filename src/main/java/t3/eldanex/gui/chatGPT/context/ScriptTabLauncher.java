package t3.eldanex.gui.chatGPT.context;

import app.eldanex.gui.AppWindow;
import t3.utils.shell.IntelliShellTab;
import t3.utils.shell.IntelliShellView;
import t3.utils.tabs.TabDescriptor;
import t3.utils.ui.workspace.WorkspaceTab;

/** Opens a script from an AI answer in a shell tab on its connection and database, ready to run. */
class ScriptTabLauncher {
	private final AppWindow appWindow;
	private final LaunchRequest request;

	ScriptTabLauncher(AppWindow appWindow, LaunchRequest request) {
		this.appWindow = appWindow;
		this.request = request;
	}

	void open() {
		IntelliShellTab descriptor = new IntelliShellTab();
		descriptor.put(TabDescriptor.DATABASE, request.database()).put(TabDescriptor.CONNECTION, request.connection().getId());
		WorkspaceTab tab = appWindow.getDocumentTabs().openTab(descriptor, request.connection());
		if (tab != null && tab.getContentHost().getActiveContent() instanceof IntelliShellView)
			((IntelliShellView) tab.getContentHost().getActiveContent()).getEditor().setText(request.initialInput());
	}
}
